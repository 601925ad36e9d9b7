/*
 * Swing file-chooser filter that shows directories and files whose names end in .txt.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class InputFilter extends FileFilter
{
	@Override
	public boolean accept(File f)
	{
		String filename = f.getName();
		
		// The suffix check is case-sensitive, so NOTES.TXT stays hidden.
		if((!f.isDirectory()) && (!filename.endsWith(".txt")))
		{
			return false;
		}
		else
			return true;
	}
	
	@Override
	public String getDescription()
	{
		return "*.txt";
	}
}
