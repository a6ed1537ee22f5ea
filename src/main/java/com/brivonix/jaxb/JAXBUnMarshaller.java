/*
 * Converts between XML and Java objects with JAXB. unMarshaller reads a file path into a
 * MappingSpecificationListVo, using a context built from the com.brivonix.jaxb package, and
 * unMarshallObject reads a caller's stream into any bound class. Both readers parse through a SAX
 * reader that rejects DOCTYPE declarations. marshallObject writes an object out as indented XML
 * text. All three log failures and return null instead of throwing, and the logger is their only
 * shared state.
 */
package com.brivonix.jaxb;

import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class JAXBUnMarshaller {
	private static final Logger LOGGER = LogManager.getLogger(JAXBUnMarshaller.class);
	/**
	 * JAXBException is declared, but every exception is caught below: a missing file, a rejected
	 * DOCTYPE, or a root of another type that fails the cast. A null return is the only sign of
	 * failure.
	 */
	public MappingSpecificationListVo unMarshaller(String path)throws JAXBException  
	{
	MappingSpecificationListVo mapList =null;
	try
	{
        //Get the context
        JAXBContext context = JAXBContext .newInstance("com.brivonix.jaxb");
        //Create unmarshaller  
        //disallow DOCTYPE declarations
        SAXParserFactory spf;
		spf = SAXParserFactory.newInstance();
        spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);

        SAXParser parser = spf.newSAXParser();

        XMLReader xmlReader = parser.getXMLReader();        
        InputSource inputSource = new InputSource(new FileInputStream(new SaferFile(path)));

        // Wrapping the configured reader in a SAXSource makes the unmarshaller parse with that
        // reader, so the DOCTYPE rule applies to this input.
        SAXSource source = new SAXSource(xmlReader, inputSource);
        Unmarshaller unmarshaller = context.createUnmarshaller();  
        //unmarshal: read XML object from a file  
        Object result = unmarshaller.unmarshal(source);
        // The root may come back wrapped in a JAXBElement, as built by ObjectFactory's element
        // declaration, or as the bare object. Both branches end with the same
        // MappingSpecificationListVo.
        if(result instanceof JAXBElement)
        {
        	JAXBElement element =(JAXBElement)result;
            mapList = (MappingSpecificationListVo) element.getValue();
        }
        else
        {
        	mapList = (MappingSpecificationListVo) result; 
        }

	}
	catch(Exception e)
	{
		LOGGER.debug("Exception Occured ",e);
	}
	return mapList;
	} 
	
	public static <T>  String marshallObject(T marhallingObject, Class<T> marshallingClass){
		StringWriter sw = null;
		try {
			JAXBContext jc = JAXBContext.newInstance(marshallingClass);
	         
	        Marshaller marshaller = jc.createMarshaller();			
			// Formatted output adds line breaks and indentation to the returned string.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			sw = new StringWriter();
			marshaller.marshal(marhallingObject, sw);
			return sw.toString();
		} catch (JAXBException ex) {			
		        LOGGER.debug("Exception Occured ",ex);                
			System.out.println(ex.getMessage());
			return null;
		} finally{
			if(sw!=null){
				try { sw.close(); } catch (IOException ex) {LOGGER.error("Exception Occured",ex); }
			}
		}
		
	}
	
	/**
	 * The stream belongs to the caller and is not closed here. The cast to T is unchecked, so the
	 * result is whatever unmarshal produced.
	 */
	public static <T>  T unMarshallObject(InputStream fileInputStream, Class<T> marshallingClass){
		StringWriter sw = null;
		try {
			JAXBContext jc = JAXBContext.newInstance(marshallingClass);
			
			 SAXParserFactory spf = SAXParserFactory.newInstance();
		        spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);

		        SAXParser parser = spf.newSAXParser();

		        XMLReader xmlReader = parser.getXMLReader();        
		        InputSource inputSource = new InputSource(fileInputStream);
	         
	        Unmarshaller unmarshaller = jc.createUnmarshaller();			
			SAXSource source = new SAXSource(xmlReader, inputSource);
			return  (T) unmarshaller.unmarshal(source);
			
		}catch (JAXBException | ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException ex) {			
		        LOGGER.error("Excetion Occured: ",ex); 
		        return null;
		    }catch(SAXException ex){
		    	LOGGER.error("Exception Occured: ",ex);
			return null; 
			} finally{
			if(sw!=null){
				try { sw.close(); } catch (IOException ex) {LOGGER.error("Exception Occured: ",ex); }
			}
		}
		
	}

}
