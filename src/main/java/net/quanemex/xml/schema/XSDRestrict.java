/*
 * Records the facets of a restriction element: the base type without its prefix, the enumeration
 * values, bounds kept as literal strings, and length and digit limits. Whitespace and pattern
 * facets are only logged. Every value-bearing facet must carry a value attribute, and the numeric
 * ones must parse as integers.
 */
package net.quanemex.xml.schema;

import java.util.HashSet;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Element;

/*
<restriction  id=ID  base=QName:   *          
>
Content: ((annotation? , (simpleType? , (minExclusive | minInclusive | maxExclusive | maxInclusive | totalDigits | fractionDigits | length | minLength | maxLength | enumeration | whiteSpace | pattern)*))    )
</restriction>
 */
public class XSDRestrict extends Visitor {
	public String baseType;
	public HashSet<String> enums = new HashSet<String>();
	/**
	 * lt and lte hold the minExclusive and minInclusive values, and gt and gte hold maxExclusive
	 * and maxInclusive, all unparsed.
	 */
	public String lt = null;
	public String lte = null;
	public String gt = null;
	public String gte = null;
	/**
	 * Each of these int limits stays -1 when its facet is absent.
	 */
	int minLen = -1;
	int maxLen = -1;
	int digits = -1;
	int fracDigits = -1;
	int len = -1;

	public void visit(Element e) {
		if (getName(e).compareTo("restriction") == 0) {
			// The base attribute's prefix is stripped, e.g. "xs:int" gives "int". Without it, the
			// restriction of an inline simpleType child sets baseType when that child is visited.
			if (e.getAttributeNode("base") != null) { baseType = e.getAttributeNode("base").getValue(); baseType = baseType.substring(baseType.indexOf(':') + 1); }
			super.visit(e);
		} else if (getName(e).compareTo("enumeration") == 0) {
			// Values are kept in a set, so a repeated enumeration value is stored once.
			enums.add(e.getAttributeNode("value").getValue());
		} else if (getName(e).compareTo("minexclusive") == 0) {
			lt = e.getAttributeNode("value").getValue();
		} else if (getName(e).compareTo("mininclusive") == 0) {
			lte = e.getAttributeNode("value").getValue();
		} else if (getName(e).compareTo("maxexclusive") == 0) {
			gt = e.getAttributeNode("value").getValue();
		} else if (getName(e).compareTo("maxinclusive") == 0) {
			gte = e.getAttributeNode("value").getValue();
		} else if (getName(e).compareTo("totaldigits") == 0) {
			digits = Integer.parseInt(e.getAttributeNode("value").getValue());
		} else if (getName(e).compareTo("fractiondigits") == 0) {
			fracDigits = Integer.parseInt(e.getAttributeNode("value").getValue());
		} else if (getName(e).compareTo("length") == 0) {
			len = Integer.parseInt(e.getAttributeNode("value").getValue());
		} else if (getName(e).compareTo("minlength") == 0) {
			minLen = Integer.parseInt(e.getAttributeNode("value").getValue());
		} else if (getName(e).compareTo("maxlength") == 0) {
			maxLen = Integer.parseInt(e.getAttributeNode("value").getValue());
		} else if (getName(e).compareTo("whitespace") == 0) {
			// Ignorable
			System.out.println("Whitespace in " + baseType);
		} else if (getName(e).compareTo("pattern") == 0) {
			// Ignorable
			System.out.println("Pattern in " + baseType);
		} else
		{
			// An unrecognised element is logged and then passed to the base Visitor instead of
			// being dropped.
			System.out.println("CT: " + baseType + " Unknown Element " + getName(e));
			super.visit(e);
		}
	}
}
