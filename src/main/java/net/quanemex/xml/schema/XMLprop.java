/*
 * Describes one generated field: the flags choose how XMLobj reads and writes it, ct groups it
 * into a parse case, and minCt/maxCt bound its occurrences.
 */
package net.quanemex.xml.schema;

public class XMLprop {
	public boolean isAttrib = false;
	public boolean isText = false;
	public boolean isElement = false;
	public boolean isSimple = false;
	public boolean delegate = false;
	public boolean domNode = false;
	public boolean optional = false;
	public int ct = 0;
	
	public String type = null;
	public String name = null;
	public String xmlName = null;
	public String defValue = null;

	public int minCt = 1;
	public int maxCt = 1;
}
