package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Reads data files line by line into vectors of tokens.
 */
public class CSVParser {

	/**
	 * Base case for method.
	 * @param fileName File for reading strategic data.
	 * @return Vector of Vectors with the tokens of each line.
	 */
	static public Vector readData(String fileName){
	  // -1 is non-positive, so the whole file is read.
	  return readData(fileName,-1);
	}
	
	/**
	 * Reads the file, stopping after maxLine lines when maxLine is positive.
	 * @param fileName File for reading strategic data.
	 * @param maxLine Last line to read, or a non-positive value for all lines.
	 * @return Vector of Vectors with the tokens of each line.
	 */
	static public Vector readData(String fileName, int maxLine){
		Vector v = new Vector(); // Vector return value
		Vector vLine = new Vector(); // Vector for each line
		StreamTokenizer st=null;
		int cnt=0;
		
		String field="";
		int k=0;

		try{
			v=new Vector();
			vLine = new Vector();
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			st=new StreamTokenizer(br);
			// Numbers are read as words so their text is kept as written.
			st.ordinaryChars('0','9');
			st.wordChars('0','9');
			st.ordinaryChars('-','.');
			st.wordChars('-','.');
			// Line ends then arrive as TT_EOL tokens, which close each line's vector.
			st.eolIsSignificant(true);
			int t;
			int prev = StreamTokenizer.TT_EOL;

			// Line of data paradigm, fields terminated by End of Line
			while((t=st.nextToken()) != StreamTokenizer.TT_EOF){
				// Only word and quoted tokens set sval; digits, '.' and '-' are word characters.
				// Other punctuation is dropped, empty fields between commas are kept as empty
				// strings, and '/' starts a comment.
				if(st.sval != null){
					cnt++;
					vLine.add(st.sval);
				}
				if(t==',' && (prev==',' || prev==StreamTokenizer.TT_EOL)){
					vLine.add("");
				}
				// A blank line still adds an empty vector. lineno has already advanced here, so
				// with maxLine 2 the loop stops right after storing line 2.
				if(st.ttype==StreamTokenizer.TT_EOL){
					if(prev==','){
						vLine.add("");
					}
					v.add(vLine);
					vLine = new Vector();
					cnt = 0;
				}
				
				prev = t;
				// Bound file retrieval?
				if (maxLine > 0 && st.lineno() > maxLine) break;
			}
			// In case there's not EOL at the end of the file
			if (vLine.size() > 0){
				v.add(vLine);
			}
			
			// Close resource
			br.close();
		}catch(FileNotFoundException e){
			// On a read error the lines gathered so far are returned; the result is never null.
			System.out.println("Cannot locate file: "+fileName);
		}catch(IOException e){
			System.out.println("IOException: "+e.getMessage());
		}

		return v;
	}
	
	public static void main(String argv[]){
		// Reads a fixed file name relative to the working directory.
		Vector v = CSVParser.readData("CMR03212.txt");
		Vector v1=null;
		String s="";
		int l=0;
		int f=0;
		for(int i=0; i < v.size(); i++){
			v1 = (Vector) v.get(i);
			l++;
			f=0;
			for(int j=0; j < v1.size(); j++){
				f++;
				s = (String) v1.get(j);
				if (s.length()>0){
					System.out.println("Line #: "+l+" Token #: "+f+" Value: "+s);
				}
			}
			System.out.println("---------------------------------------");
		}
	}
}
