package dataFormat;

/**
 * A buffered read of a .flag file: readName is column 0, data the whole line.
 */
public class EntryData {
	String readName;
	String data;

	public EntryData(String readName,String data){
		this.readName=readName;
		this.data=data;
	}
}
