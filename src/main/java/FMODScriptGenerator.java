/**
 * Starts the program by creating a plain FMODScriptGen and calling its showWindow method.
 */
public class FMODScriptGenerator extends FMODScriptGen
{

	private static final long serialVersionUID = -3904209958716809525L;

	public static void main(String[] args)
	{
		FMODScriptGen fsg = new FMODScriptGen();
		fsg.showWindow();
	}
}
