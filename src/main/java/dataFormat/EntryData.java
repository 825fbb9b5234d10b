package dataFormat;

/**
 * A buffered read of a .flag file: index is the read name (column 0), data the whole line.
 */
public class EntryData {
	String index;
	String data;

	public EntryData(String index,String data){
		this.index=index;
		this.data=data;
	}
}
