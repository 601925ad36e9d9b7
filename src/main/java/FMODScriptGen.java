/*
 * Builds a Swing window that reads an FMOD programmer's .txt report, previews it, parses its
 * groups, events, DSP effects, parameters, ranges and categories into the data array, and writes a
 * Unity C# MonoBehaviour script from that data. Control runs from the "Open..." button through
 * setInput, inputTXT and getData, which fill lines, the section lists and data and then switch the
 * window to its output side. The "Save..." button then runs setOutput, outputCS and cleanUp, which
 * read that shared state. The output side stays disabled until getData finishes, so the save path
 * depends on data already being parsed.
 */
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The class is itself a JFrame, but every component is placed in the separate frame jf; this
 * instance only serves as the ActionListener for both browse buttons and is what cleanUp disposes
 * before exiting.
 */
public class FMODScriptGen extends JFrame implements ActionListener{
	private static final long serialVersionUID = 4513712118206721421L;
	// WINDOW INSTANTIATION
		private JFrame jf                   = new JFrame("Echo");                 // Outermost frame
		// IMAGE INSTANTIATION
			private ImageIcon logo          = createImageIcon("images/echo.png", "Echo");
			/**
			 * Each icon comes from createImageIcon, so a missing resource leaves it null and its
			 * label shows no image instead of failing at construction.
			 */
			private ImageIcon fmod          = createImageIcon("images/fmod.png", "FMOD");
			private ImageIcon squaretangle  = createImageIcon("images/squaretangle.png", "Squaretangle");
			private ImageIcon idia          = createImageIcon("images/idia.png", "Sample Studio");
			private ImageIcon ballstate     = createImageIcon("images/ballstate.png", "Northfield University");
		// PANELS INSTANTIATION
			private JPanel mainPanel        = new JPanel();                       // Main content
			private JPanel titlePanel       = new JPanel();                       // Logo
			private JPanel inputPanel       = new JPanel();                       // Open .txt
			private JPanel viewPanel        = new JPanel();                       // Preview content
			private JPanel outputPanel      = new JPanel();                       // Save .cs
			private JPanel organizationsPanel = new JPanel();                     // Organizations
			private JPanel footerPanel      = new JPanel();                       // Footer
		// GUI INSTANTIATION
			// Logo
				private JLabel title        = new JLabel("", logo, JLabel.CENTER);
			// Open row
				private JLabel inputLbl     = new JLabel("Open .TXT: ");
				/**
				 * The path field mirrors input or output for display, and outputCS reads
				 * outputTXT's text as the file it creates.
				 */
				private JTextField inputTXT = new JTextField(50);
				private JButton browseInput = new JButton("Open...");
			// Content preview
				private JTextArea view      = new JTextArea(15,50); 
				/**
				 * Wrapping the preview area in a scroll pane is what lets the fixed 15x50 area
				 * show files longer than its visible rows.
				 */
				private JScrollPane scrollingView    = new JScrollPane(view);
			// Save row
				private JLabel outputLbl    = new JLabel("Save .CS: ");
				private JTextField outputTXT = new JTextField(50);
				private JButton browseOutput = new JButton("Save...");
			// Organizations
				private JLabel fmodImage    = new JLabel("", fmod, JLabel.CENTER);
				private JLabel stImage      = new JLabel("", squaretangle, JLabel.CENTER);
				private JLabel idiaImage    = new JLabel("", idia, JLabel.CENTER);
				private JLabel bsImage      = new JLabel("", ballstate, JLabel.CENTER);
			// Footer
				private JLabel footer       = new JLabel("Northfield University, Sample Studio, Jordan Avery (cc) 2012");

		// FILE FILTERS INSTANTIATION
			JFileChooser importer       = new JFileChooser();
			InputFilter inFilter        = new InputFilter();
			JFileChooser exporter       = new JFileChooser();
			OutputFilter outFilter      = new OutputFilter();		
		// FILE PATH VARIABLE INSTANTIATION
			public String input;
			public String output;
		// ARRAY INSTANTIATION
			public ArrayList<String> lines = new ArrayList<String>(50);
			/**
			 * These three lists are subList views of lines set in getData, so they share lines'
			 * storage rather than holding copies.
			 */
			public List<String> infoList;
			public List<String> groupList;
			public List<String> eventList;
			/**
			 * Each marker holds the index in lines of the heading line for its section; getData
			 * uses it as the start or end bound of a section.
			 */
			public int eventMarker;
			public int groupMarker;
			public int categoryMarker;

			//data[i][j][k] := i=group, j=event, k=column[GROUP NAME[0], EVENT
			//NAME[1], LINKED DSP EFFECTS[2], PARAMETER NAME[3], PARAMETER RANGE[4], EVENT CATEGORY[5]]
			public int groups = 16;
			public int events = 16;
			public int props = 6;
			/**
			 * Capacity is fixed at 16 groups, each with 16 event slots of 6 columns; slot
			 * [g][0][0] holds the group name, and events fill slots from 1 upward, using columns 1
			 * to 5.
			 */
			public String[][][] data = new String[groups][events][props];
		// FINAL VARIABLE INSTANTIATION
			public String mediaPath;
			/**
			 * mediaName is the .fev file name that the generated script passes to eventsystem.load
			 * and uses as the prefix of each group path.
			 */
			public String mediaName;

  // WINDOW GENERATOR
		public void showWindow() {
			// Compute Window Dimensions and Location
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();            // Screen Dimensions
				// The window starts a quarter of the screen in from the left and top, and is 1/2.5
				// of each screen dimension; for a 1920x1080 screen that gives x 480, y 270 and a
				// 768x432 size.
				Rectangle rect = new Rectangle(screenSize.width/2-screenSize.width/4,screenSize.height/2-screenSize.height/4,(int)(screenSize.width/2.5),(int)(screenSize.height/2.5));

			// Frame Configuration
				jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);                                                  // Exit program on window close
				jf.setTitle("Echo");                                 													    	// Window name                                         				
				jf.setIconImage(logo.getImage());

			// Add GUI to Panel
				titlePanel.add(title);
				inputPanel.add(inputLbl);
				inputPanel.add(inputTXT);
				inputPanel.add(browseInput);
				view.setEditable(false);
				view.setLineWrap(false);
				view.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
				viewPanel.add(scrollingView);
				outputPanel.add(outputLbl);
				outputPanel.add(outputTXT);
				outputPanel.add(browseOutput);
				fmodImage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // Change cursor when hovering over image
				// Each of the four logo labels uses the same pattern: any click opens its address
				// in the default browser when the platform supports Desktop, and a browse or URI
				// failure is only printed.
				fmodImage.addMouseListener(new MouseAdapter(){  // Mouse Click on Hyperlink  
	          	     public void mouseClicked(MouseEvent e) {
	          	         if (e.getClickCount() > 0 && Desktop.isDesktopSupported()) {
	          	            Desktop desktop = Desktop.getDesktop();
	          	            try {
	          	               URI uri = new URI("http://www.fmod.org/");
	          	               desktop.browse(uri);
	          	            } catch (IOException ex) {
	          	               ex.printStackTrace();
	          	            } catch (URISyntaxException ex) {
	          	               ex.printStackTrace();
	          	            }         
	          	         } 
	          	      }
	              }); // End Hyperlink
				stImage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				stImage.addMouseListener(new MouseAdapter(){
	                 public void mouseClicked(MouseEvent e) {
	                     if (e.getClickCount() > 0 && Desktop.isDesktopSupported()) {
	                        Desktop desktop = Desktop.getDesktop();
	                        try {
	                           URI uri = new URI("http://www.squaretangle.com/FMODUnity.html");
	                           desktop.browse(uri);
	                        } catch (IOException ex) {
	                           ex.printStackTrace();
	                        } catch (URISyntaxException ex) {
	                           ex.printStackTrace();
	                        }         
	                     } 
	                  }
	              }); // End Hyperlink
				idiaImage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				idiaImage.addMouseListener(new MouseAdapter(){  
	                 public void mouseClicked(MouseEvent e) {
	                     if (e.getClickCount() > 0 && Desktop.isDesktopSupported()) {
	                        Desktop desktop = Desktop.getDesktop();
	                        try {
	                           URI uri = new URI("http://lab.example/");
	                           desktop.browse(uri);
	                        } catch (IOException ex) {
	                           ex.printStackTrace();
	                        } catch (URISyntaxException ex) {
	                           ex.printStackTrace();
	                        }         
	                     } 
	                  }
                }); // End Hyperlink
				bsImage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				bsImage.addMouseListener(new MouseAdapter(){  
               	 public void mouseClicked(MouseEvent e) {
               		 if (e.getClickCount() > 0 && Desktop.isDesktopSupported()) {
               			 Desktop desktop = Desktop.getDesktop();
               			 try {
               				 URI uri = new URI("http://university.example/");
               				 desktop.browse(uri);
               			 } catch (IOException ex) {
               				 ex.printStackTrace();
               			 } catch (URISyntaxException ex) {
               				 ex.printStackTrace();
               			 }         
               		 } 
               	 }
                }); // End Hyperlink
				organizationsPanel.add(fmodImage);
				organizationsPanel.add(stImage);
				organizationsPanel.add(idiaImage);
				organizationsPanel.add(bsImage);
				footerPanel.add(footer);
				mainPanel.add(titlePanel);
				mainPanel.add(inputPanel);
				mainPanel.add(viewPanel);
				mainPanel.add(outputPanel);
				mainPanel.add(organizationsPanel);
				mainPanel.add(footerPanel);
				mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
				jf.add(mainPanel);

				jf.setPreferredSize(new Dimension(rect.width,rect.height));                                                 // set window size    
				jf.setResizable(false);       
				// pack is called after the preferred size is set, so the non-resizable frame takes
				// the computed dimensions rather than its components' natural size.
				jf.pack(); 

			// Position Window & StartUp
				jf.setLocation(rect.x,rect.y);        
				jf.setVisible(true);	

			// Add ActionListener to Bottom Buttons
				browseInput.addActionListener(this); 
				// actionPerformed dispatches on these command strings, so they must stay identical
				// to the ones it tests.
				browseInput.setActionCommand("Browse Input");
				browseOutput.addActionListener(this); 
				browseOutput.setActionCommand("Browse Output");

			// Disable Output Items at Startup
				outputTXT.setEnabled(false);
				// The save side stays disabled until getData has parsed a file, because outputCS
				// needs data, mediaPath and mediaName filled.
				browseOutput.setEnabled(false);
				// Set Focus at Startup
				browseInput.requestFocusInWindow();		
		} // END showWindow() 

  // INPUT IMPORTER
		protected void setInput() throws IOException {
			importer.addChoosableFileFilter(inFilter);
			// The dialog opens in the user's Desktop folder, with any backslashes in the home path
			// normalized to forward slashes.
			importer.setCurrentDirectory(new File((System.getProperty("user.home")+"/Desktop").replace("\\","/")));
			importer.setDialogTitle("Open .txt File...");
			importer.setAcceptAllFileFilterUsed(false);
			importer.setFileFilter(inFilter);
			importer.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			if (importer.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) { 
				// The chosen path is recorded before parsing starts; inputTXT and getData read it
				// from the input field.
				input = importer.getSelectedFile().toString();
				System.out.println("Input: " + input);
				view.append("Input: " + input + "\n");
				inputTXT.setText(input);
				inputTXT();
			}
			else {
				System.out.println("No Selection");
				view.append("No Selection\n");
			}
		} // END setInput()

	// INPUT PROCESSOR
		protected void inputTXT() throws IOException { // BufferedReader inputTXT
			// Every line is stored in lines with its newline restored, so the preview shows the
			// file as read and getData can index lines by position.
			FileInputStream fIn = new FileInputStream(input);
			BufferedReader  br = new BufferedReader(new InputStreamReader(fIn));

			int i = 0;
			String strLine = "";
			// Read File Line By Line
			while ((strLine = br.readLine()) != null)   {
				// Show the content in the preview
				lines.add(strLine+"\n");
				// i tracks the index of the line just added, so lines.get(i) returns that same
				// line for the preview.
				view.append(lines.get(i));
				i++;
			}
			// Close the input stream
			fIn.close();
			// Parsing begins only after the whole file is in lines and the stream is closed, since
			// getData splits lines by the positions of its headings.
			getData();
		} // END inputTXT()

	// VARIABLE PARSER
		protected void getData() {
			//split .txt into sections (by # markers)
			view.append("************************************************************\n" +
			                          "\n");
			if(input.contains("Assets")){
				// Keeps the text from the last "Assets" onward and drops everything from the last
				// separator on, turns separators into "/", then adds a "/". For example,
				// ".../Assets/Audio/game.txt" gives "Assets/Audio/game.txt", then "Assets/Audio",
				// and finally "Assets/Audio/".
				mediaPath = (input.substring(input.lastIndexOf("Assets"), input.length()).replace(input.substring(input.lastIndexOf(File.separator), input.length()), "").trim().replace(File.separatorChar, '/')+"/");
			}else{
				mediaPath = JOptionPane.showInputDialog("ECHO has detected that you are working outside of Unity Assets folder.\n\n" +
						                                "Please enter Unity Assets folder path: ", "Assets/");
				if(mediaPath == null){ // Cancelled: nothing is parsed and the input side stays open
					lines.clear();
					System.out.println("No Selection");
					view.append("No Selection\n");
					return;
				}
			}
			// A path typed into the dialog may lack the trailing slash; for example
			// "Assets/Sounds" becomes "Assets/Sounds/", matching the form the automatic branch
			// produces.
			if(!mediaPath.endsWith("/")){
				mediaPath+="/";
			}
			view.append("Media Path: " + mediaPath + "\n");
			System.out.println("Media Path: " + mediaPath + "\n");
			// Each heading closes the previous section: infoList is everything before "# Events",
			// eventList runs from "# Events" up to "# Groups", and groupList runs from "# Groups"
			// up to "# Categories". The headings must appear in that order, because each bound
			// uses the marker set earlier in the loop.
			for (int i = 0; i < lines.size(); i++) {
				if(lines.get(i).contains("# Events")){
					eventMarker=i;
					infoList = lines.subList(0, eventMarker);
				}
				if(lines.get(i).contains("# Groups")){
					groupMarker=i;
					eventList = lines.subList(eventMarker, groupMarker); 
				} 
				if(lines.get(i).contains("# Categories")){
					categoryMarker=i;
					groupList = lines.subList(groupMarker, categoryMarker);
				}
			}
			// A header line containing ".txt" gives the bank name: its first two characters are
			// dropped, the rest is trimmed, and ".txt" becomes ".fev", so "# game.txt" yields
			// "game.fev". If several lines match, the last one wins.
			for (int i = 0; i < infoList.size(); i++) {
				if(infoList.get(i)!=null){
					if(infoList.get(i).contains(".txt")){
						mediaName = infoList.get(i).substring(2, infoList.get(i).length()).trim().replace(".txt", ".fev");
						view.append("Media Name: " + mediaName + "\n");
						System.out.println("Media Name: " + mediaName + "\n");
					}
				}
			}
			int groupIndex = 0;
			int eventIndex = 0;
			///////////////////////////////
			//GET GROUP DATA (for data[][0][0])
			///////////////////////////////
			for (int g = 0; g < data.length; g++) {
				// Each group slot takes the next "Name" line after the previous match, keeping the
				// text after ": " with slashes removed, so "Name: /ambience" stores "ambience".
				// Once the Name lines run out, the remaining group slots stay null.
				for (int gL = groupIndex; gL < groupList.size(); gL++) {
					if(groupList.get(gL).contains("Name")){
						data[g][0][0] = groupList.get(gL).substring(groupList.get(gL).lastIndexOf(":")+2).replace("/", "").trim();
						groupIndex = gL+1;
						break;
					}
				}
			}
			///////////////////////////////
			//GET EVENT DATA (for data[][][])
			///////////////////////////////
			int g = 0; int e = 1; int p = 1; // set initial group and event counters
			// A state machine reads event lines in order, where p is the column being filled: 1
			// name, 2 DSP effects, 3 parameter name, 4 range, 5 category. A step advances p only
			// when its expected keyword appears, so unrelated lines are skipped.
			for (int eL = eventIndex; eL < eventList.size(); eL++) {
				String currentGroup = data[g][0][0];
				// Event names carry their group path, so a "Name" line that does not contain the
				// current group's name means a new group has begun: g moves to the next group slot
				// and events restart at slot 1.
				if(eventList.get(eL).contains("Name") && !eventList.get(eL).contains(currentGroup)){//if group name changes
					g++; // iterate group counter
					e = 1; // reset event counter
				}
				// A "Category" line always ends an event's parameter/range loop, whatever step p
				// had reached, so the category is stored by case 5.
				if(eventList.get(eL).contains("Category")){
					p=5;
				}
				switch(p){
				case 1:
					if(eventList.get(eL).contains("Name")){
						// The event name is the text after the last "/", so "Name: /ambience/wind"
						// stores "wind" in column 1.
						data[g][e][p] = eventList.get(eL).substring(eventList.get(eL).lastIndexOf("/")+1).trim();
						eventIndex = eL+1;
						p = 2;
					}
					break;
				case 2:
					if(eventList.get(eL).contains("DSP Effects")){
						// The effects text is kept whole, for example a comma-separated list or
						// "none"; outputCS splits it later and skips entries containing "none".
						data[g][e][p] = eventList.get(eL).substring(eventList.get(eL).lastIndexOf(":")+2).trim();
						eventIndex = eL+1;
						p = 3;
					}
					break;
				case 3:
					// Steps 3 and 4 alternate, so several parameters and ranges accumulate as
					// comma-separated lists in matching order; outputCS pairs them by position.
					if(eventList.get(eL).contains("Parameter name")){
						if(data[g][e][p]!=null){
							data[g][e][p]+="," + eventList.get(eL).substring(eventList.get(eL).lastIndexOf(":")+2).trim();
						}else{
							data[g][e][p] = eventList.get(eL).substring(eventList.get(eL).lastIndexOf(":")+2).trim();
						}
						eventIndex = eL+1;
						p = 4;
					}
					break;
				case 4:
					// After a range is stored, p returns to 3 so a further parameter of the same
					// event can follow before the category line.
					if(eventList.get(eL).contains("Range")){
						if(data[g][e][p]!=null){
							data[g][e][p]+="," + eventList.get(eL).substring(eventList.get(eL).lastIndexOf(":")+2).trim();
						}else{
							data[g][e][p] = eventList.get(eL).substring(eventList.get(eL).lastIndexOf(":")+2).trim();
						}
						eventIndex = eL+1;
						p = 3;
					}
					break;
				case 5:
					if(eventList.get(eL).contains("Category")){
						// The category completes an event: e moves to the next slot and p goes
						// back to 1 for the next event name.
						data[g][e][p] = eventList.get(eL).substring(eventList.get(eL).lastIndexOf(":")+2).trim();
						eventIndex=eL+1;
						p=1;
						e++;
					}
					break;
				default: break;
				}
			}
					// The parsed result is written to the preview, one block per named group,
					// listing only the columns that were filled for each event; a blank line
					// follows each event that has a name.
					for (int group = 0; group < data.length; group++) {
						if(data[group][0][0]!=null){
							view.append("**********\n");
							view.append("Group " + (group+1) + ": " + data[group][0][0] + "\n");
							view.append("**********\n");
						for (int event = 1; event < data[group].length; event++) {
							for (int prop = 1; prop < data[group][event].length; prop++) {
								String propName = null;
								switch(prop){
								case 1: propName = "Event " + event + ": ";
										break;
								case 2: propName = "DSP Effect(s): ";
										break;
								case 3: propName = "Parameter(s): ";
										break;
								case 4: propName = "Range(s): ";
										break;
								case 5: propName = "Category: ";
										break;
								default: break;
								}
								if(data[group][event][prop]!=null){
								view.append(propName + data[group][event][prop] + "\n");
								}
							}
							if(data[group][event][1]!=null){
							view.append("\n");
							}
						}view.append("\n");
						}
					}
			
			// Once parsing succeeds, input is locked and the save side is enabled, so each window
			// run handles one input file.
			browseInput.setEnabled(false);
			inputTXT.setEnabled(false);
			outputTXT.setEnabled(true);
			browseOutput.setEnabled(true);
			browseOutput.requestFocusInWindow();
		} // END getData()

	// OUTPUT EXPORTER
		protected void setOutput() throws IOException {
			exporter.addChoosableFileFilter(outFilter);
			// The save dialog starts from the opened file's location; JFileChooser uses a file's
			// parent folder when given a file.
			exporter.setCurrentDirectory(importer.getSelectedFile());
			exporter.setDialogTitle("Save .cs File...");
			exporter.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			exporter.setAcceptAllFileFilterUsed(false);
			exporter.setFileFilter(outFilter);
			if (exporter.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) { 
				String csFile = exporter.getSelectedFile().toString();
				// A name without ".cs" gets the extension, so "Audio" becomes "Audio.cs".
				if (!csFile.endsWith(".cs")) { // Automatically append '.cs' extension if absent
					csFile = csFile + ".cs"; 
					output = csFile;
				}else{
					output = csFile;
				}
				System.out.println("Output: " + output);
				view.append("Output: " + output + "\n");
				outputTXT.setText(output);
				outputCS();
			}
			else {
				System.out.println("No Selection");
				view.append("No Selection\n");
			}
		} // END setOutput()

	// OUTPUT GENERATOR
		protected void outputCS() throws IOException {
			//Error Check String
			String err = "\n\t\tERRCHECK(result);\n";
			// .CS File Initialization
			// Exports data as .CS file to the specified output path
			FileOutputStream fOut = new FileOutputStream(outputTXT.getText());
			PrintStream p = new PrintStream(fOut);
				// The generated class is named after the output file, taking the text between the
				// last separator and the last dot; for example "C:\proj\Audio.cs" gives "Audio".
				p.print( //Script Initialization:
						"/****************************************************************************************\n" +
						"* Script generated by ECHO - Converts FMOD programmer's .txt file to Unity Script\n" +
						"* Made at Northfield University, Institute of Example Studies (Sample Studio)\n" +
						"* Programmer: Jordan Avery\n" +
						"* (cc) 2012\n" +
						"****************************************************************************************/\n" +
						"\n" +
						"using UnityEngine;\n" +
						"using System;\n" +
						"using System.Collections;\n" +
						"\n" +
						"public class " + output.substring(output.lastIndexOf(File.separator)+1, output.lastIndexOf(".")) + " : MonoBehaviour{\n" +
						"\n" +
						"	private FMOD.System system = null;\n" +
						"	static FMOD.EventSystem eventsystem = null;\n" +
						"	static FMOD.RESULT result = FMOD.RESULT.OK;\n" +
						"	static FMOD.DSPConnection connect = null;\n\n" +
						"	public String MediaPath = " + '"' + mediaPath + '"' + ";\n" +  
						"	public String MediaName = " + '"' + mediaName + '"' + ";\n");
			//Event, Event Group, and Effect Variable Delcarations
				int dspCount = 0; int paramCount = 0; int categoryCount = 0;
				// The first pass declares fields for each named group and event. Counters give
				// each DSP, parameter and category field a numeric suffix that keeps rising across
				// the whole file, so repeated names stay unique.
				for (int g = 0; g < data.length; g++) {
					if(data[g][0][0]!=null){
						p.print("\n	static FMOD.EventGroup " + data[g][0][0] + " = null;" +
								"\n	public String " + data[g][0][0] + "Group" + " = " + '"' + mediaName.replace(".fev","") + "/" + data[g][0][0] + '"' + ";\n");
						for (int e = 1; e < data[g].length; e++) {
							if(data[g][e][1]!=null){
							p.print("	static FMOD.Event " + data[g][e][1] + " = null;\n" +
									"	public String " + data[g][e][1] + "Event =" + '"'+data[g][e][1]+'"'+ ";\n" );
							// An effects list containing "none" produces no channel group or DSP
							// fields. Otherwise each entry has "FMOD" removed and is lowercased,
							// so "FMOD Echo" becomes "echo".
							if(data[g][e][2]!=null && !data[g][e][2].contains("none")){
								String[] dspTemp = data[g][e][2].split(",");
								p.print("	static FMOD.ChannelGroup " + data[g][e][1] + "Channel = null;\n");
							for(String dsp : dspTemp){
								dsp = dsp.replace("FMOD","").toLowerCase().trim();
								dspCount++;
								// Delay and tremolo effects are written only as comments, matching
								// the commented-out setup lines that Start() writes for them.
								if(dsp.equals("delay") || dsp.equals("tremolo")){
									p.print("	//static FMOD.DSP " + dsp + "Effect" + dspCount +" = null;\n");
								}
								else{
									p.print("	static FMOD.DSP " + dsp + "Effect" + dspCount +" = null;\n");
								}
							}
							}
							if(data[g][e][3]!=null){
								String paramTemp[] = data[g][e][3].split(",");
								// Each range has its "-> " removed and is split on spaces; for
								// example "0.00 -> 1.00" gives min "0.00" and max "1.00" for the
								// parameter at the same position.
								String rangeTemp[] = data[g][e][4].replace("-> ","").split(",");
								for(int i = 0;i<paramTemp.length;i++){
									paramTemp[i] = paramTemp[i].replace("(","").replace(")", "");
									String rangeSplit[] = rangeTemp[i].split(" ");
									paramCount++;
									p.print("	static FMOD.EventParameter " + paramTemp[i] + paramCount + " = null;\n" +
											"	public String " + paramTemp[i] + paramCount + "Param =" + '"'+paramTemp[i]+'"'+ ";\n" +
											"	public float " + paramTemp[i] + paramCount+"Min = " + rangeSplit[0] +"f;\n" +
											"	public float " + paramTemp[i] + paramCount+"Max = " + rangeSplit[1] +"f;\n");
								}
							}
							if(data[g][e][5]!=null){
								categoryCount++;
							// The category field suffix comes from the running categoryCount,
							// which Start() recounts in the same order.
							p.print("	static FMOD.EventCategory " + data[g][e][5] + "Category" + categoryCount +" = null;\n");
							}
							}
							}
							}
						}
			// Memory Initialization
				int updateStep = 0; dspCount = 0; paramCount = 0; categoryCount = 0;
				// The counters were reset to zero, and this second pass walks groups, events,
				// effects and parameters in the same order as the declarations. That is what makes
				// each generated reference, such as "echoEffect1", match the field declared
				// earlier.
				ArrayList<String> params = new ArrayList<String>(25);
				p.print(
						"\n	void Start(){\n" +
				        "\n		result = FMOD.Factory.System_Create(ref system);" + err +
				        "		result = system.init(64, FMOD.INITFLAGS.NORMAL, (IntPtr)null);" + err +
				        "		result = FMOD.Event_Factory.EventSystem_Create(ref eventsystem);" + err +
				        "		result = eventsystem.init(64, FMOD.INITFLAGS.NORMAL, (IntPtr)null, FMOD.EVENT_INITFLAGS.NORMAL);" + err +
				        "		result = eventsystem.setMediaPath(MediaPath);" + err +
				        "		result = eventsystem.load(MediaName);" + err);
				for (int g = 0; g < data.length; g++) {
					if(data[g][0][0]!=null){
						p.print(
								"\n		result = eventsystem.getGroup(" + data[g][0][0] + "Group" + ", true, ref " + data[g][0][0] + ");" + err);
						for (int e = 0; e < data[g].length; e++) {if(data[g][e][1]!=null){
						p.print(
								"		result = " + data[g][0][0] + ".getEventByIndex(" + (e-1) + ", FMOD.EVENT_MODE.DEFAULT, ref " + data[g][e][1] + ");" + err);
								if(data[g][e][3]!=null){
								String paramTemp[] = data[g][e][3].split(",");
								for(int i = 0;i<paramTemp.length;i++){
									paramTemp[i] = paramTemp[i].replace("(","").replace(")", "");
									// params records every parameter in declaration order, so
									// params index i matches the field suffix i+1 used in
									// Update().
									params.add(paramTemp[i]);
									paramCount++;
								        p.print(
								        		"		result = " + data[g][e][1] + ".getParameterByIndex(" + (i) + ", ref " + paramTemp[i] + paramCount + ");" + err +
								        		"		" + paramTemp[i] + paramCount + ".getRange(ref " + paramTemp[i] + paramCount+"Min, ref " + paramTemp[i] + paramCount+"Max);" + err +
								        		"		" + paramTemp[i] + paramCount + ".setValue(" + paramTemp[i] + paramCount+"Max);" + err);
								   }
								}
								if(data[g][e][5]!=null){
									categoryCount++;
									 p.print(
										     "		result = eventsystem.getCategory(\"" + data[g][e][5] + "\", ref " + data[g][e][5] + "Category" + categoryCount + ");" + err);
								}
								if(data[g][e][2]!=null && !data[g][e][2].contains("none")){
									// The event's channel group is fetched from its category only
									// when a category was parsed; the DSPs are then added to that
									// channel group.
									if(data[g][e][5]!=null){
										 p.print(
													"		result = " + data[g][e][5] + "Category" + categoryCount + ".getChannelGroup(ref " + data[g][e][1] + "Channel);" + err);
									}
									String[] dspTemp = data[g][e][2].split(",");
									for(String dsp : dspTemp){
										dsp = dsp.replace("FMOD","").toLowerCase().trim();
										dspCount++;
										if(dsp.equals("delay") || dsp.equals("tremolo")){
											p.print(
											     "		//result = system.createDSPByType(FMOD.DSP_TYPE."+dsp.toUpperCase()+", ref " + dsp + "Effect"+dspCount+");" + err +
											     "		//result = " + dsp + "Effect" + dspCount + ".setParameter(0, 500f);" + err + 
											     "		//result = " + dsp + "Effect" + dspCount + ".setActive(true);" + err + 
											     "		//result = " + data[g][e][1] + "Channel.addDSP(" + dsp + "Effect" + dspCount + ", ref connect);" + err);
										}else{
											p.print(
											     "		result = system.createDSPByType(FMOD.DSP_TYPE."+dsp.toUpperCase()+", ref " + dsp + "Effect"+dspCount+");" + err +
											     "		result = " + dsp + "Effect" + dspCount + ".setParameter(0, 500f);" + err + 
											     "		result = " + dsp + "Effect" + dspCount + ".setActive(true);" + err + 
											     "		result = " + data[g][e][1] + "Channel.addDSP(" + dsp + "Effect" + dspCount + ", ref connect);" + err);
										}
									}
								}
					            // Each event is started at the end of its own setup, after its
					            // parameters, category and effects.
					            p.print("		" + data[g][e][1] + ".start();" + err);
						}
					}
					}
				}
			p.print("\n	}\n");
			// Logic
			p.print("\n	void Update(){\n\n");
			
				System.out.println(params);
				// Since parameter suffixes count up from 1 in the same order as params, the name
				// built from params.get(i) and i+1 is the same field declared earlier.
				for(int i=0;i<params.size();i++){
					if(params.get(i)!=null){
						// Only the first three parameters get Update() logic: camera distance,
						// mouse x, then mouse y. updateStep stops at 3, so any further parameters get
						// nothing.
						switch(updateStep){
						case 0:
						p.print(
							     "		result = " + params.get(i) + (i+1) + ".setValue(Vector3.Distance(Camera.main.transform.position,transform.position)*10f);\n");
							     updateStep=1;
						break;
						case 1:
						p.print(
							     "		result = " + params.get(i) + (i+1) + ".setValue(Input.mousePosition.x*.01f);\n");
							     updateStep=2;
						break;
						case 2:
						p.print(
							     "		result = " + params.get(i) + (i+1) + ".setParameter(0,Input.mousePosition.y*.7f);\n");
							     updateStep=3;
						break;
						}
					}
				}

			p.print("\n	}\n");
			// OnDisable() - Free Memory
			p.print("\n	void OnDisable(){\n\n" +
							"		FMOD.RESULT result;\n");
			// OnDisable frees each named group's event data, then releases the event system.
			for (int g = 0; g < data.length; g++) {
				if(data[g][0][0]!=null){
					p.print(
							"		result = " + data[g][0][0] + ".freeEventData();" + err);
				}
			}
			p.print(
					"		result = eventsystem.release();" + err +
					"\n	}\n");
			// ERRCHECK
			p.print(
					"\n	void ERRCHECK(FMOD.RESULT result){\n" +
			        "\n		if(result != FMOD.RESULT.OK){Debug.Log(\"FMOD error!\"+result+\" - \" + FMOD.Error.String(result));}\n"
			        );

			// This brace closes ERRCHECK, which every generated FMOD call above is followed by.
			p.print("\n	}\n");

			//End Script
			p.print("\n}");
			// The file is closed before the completion dialog, so the script is fully written even
			// if the user then quits.
			fOut.close(); // Closes the output stream

			cleanUp();

		} // END outputCS()

	// IMAGE FETCHER - Returns null if the image is not found
		protected ImageIcon createImageIcon(String path, String description) {
			// The path resolves against this class's location on the classpath, so the images
			// folder must sit beside the compiled class.
			URL imgURL = getClass().getResource(path);
			if (imgURL != null) {
				return new ImageIcon(imgURL, description);
			} else {
				System.err.println("Couldn't find file: " + path);
				return null;
			}
		} // END createImageIcon()

	// PROGRAM CLEANUP
		protected void cleanUp() {
			// Custom button text
			Object[] options = {"Review Data", "Quit"};
			int n = JOptionPane.showOptionDialog(jf,
					"FMOD Script was successfully generated!","FMOD Script Generated",JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			// Only "Quit" (index 1) exits. "Review Data" or closing the dialog leaves the window
			// open with both sides disabled, so the preview can be read but nothing more can be
			// run.
			switch (n) {
			case 1: //quit
				dispose();
				System.exit(0);
				break;
			}
			outputTXT.setEnabled(false);
			browseOutput.setEnabled(false);
		} // END cleanUp()

	// Action Event Trigger
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			System.out.println("*****" + cmd + "*****");
			// Each command runs its whole chain, from file choice through parsing or generation;
			// any IOException raised along the way is shown in an error dialog instead of stopping
			// the program.
			if (cmd == "Browse Input") {
					try {
						setInput();
					} catch (IOException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(jf, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}

			}
			else if (cmd == "Browse Output") {
				try {
					setOutput();
				} catch (IOException ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(jf, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} 
		} // END actionPerformed()
}
