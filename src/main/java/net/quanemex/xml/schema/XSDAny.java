package net.quanemex.xml.schema;

/*
<any  id=ID  maxOccurs=(nonNegativeInteger | unbounded)  :  1          
minOccurs=nonNegativeInteger  :  1          
namespace=((##any | ##other) | List of (anyURI | (##targetNamespace | ##local)))  :  ##        
processContents=(lax | skip | strict)  :  strict          
 */
public class  XSDAny {

}
