import java.io.File;

import javax.swing.filechooser.FileFilter;

public class OutputFilter extends FileFilter
{
	@Override
	public boolean accept(File f)
	{
		// Matching is case-sensitive, so a file ending ".CS" is hidden.
		String filename = f.getName();
		// Directories stay visible so the chooser can navigate into them
		return f.isDirectory() || filename.endsWith(".cs");
	}
	
	@Override
	public String getDescription()
	{
		// This text is the label shown in the chooser's file type list.
		return "*.cs";
	}
}
