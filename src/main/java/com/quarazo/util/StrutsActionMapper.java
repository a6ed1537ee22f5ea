/*
 * Generates Struts configuration helper text for the one action class in YOUR_CLASS.
 * getStrutsConfigDocument parses the configured struts-config file and stores in NODE_LIST the
 * forward elements of the action whose type equals that class's canonical name. propertyMapper
 * joins each declared field's value to the forward path of the same name in an HTML table, so it
 * must run after getStrutsConfigDocument. methodMapper needs no XML and emits one action element
 * skeleton per declared method.
 */
package com.quarazo.util;

import com.brivonix.resourcemanager.servlets.UserSettingsAction;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class StrutsActionMapper {

    /**
     * Filled with action name, method and class; each %n becomes the platform line separator, and
     * the result name and page are left blank.
     */
    final static String DEFAULT_VALUE = "<action name=\"%s\" method=\"%s\" class=\"%s\">%n"
                                        + "\t<result name=\"\">.jsp</result>%n"
                                        + "</action>";

    /**** The action class whose mappings are inspected ***/
    final static Class YOUR_CLASS = UserSettingsAction.class;

    final static String STRUTS_CONFIG_ROOT_PATH = "C:\\Users\\devuser\\Documents\\NetBeansProjects\\DG_MappingManager\\web\\WEB-INF\\configuration\\struts";
    final static String STRUTS_CONFIG_FILE_LOCATION = "C:\\Users\\devuser\\Documents\\NetBeansProjects\\DG_MappingManager\\web\\WEB-INF\\configuration\\struts" + "\\" + "struts-config_RSM.xml";
    final static String STRUTS_ACTION_FORWARD = "/struts-config/action-mappings/action[@type='%s']/forward";

    /*** Creating the XPath instances ***/
    static final XPathFactory XPATHFACTORY = XPathFactory.newInstance();
    static final XPath XPATH = XPATHFACTORY.newXPath();
    /**
     * Holds the result of the last successful getStrutsConfigDocument call and is read by
     * propertyMapper; it stays null until then.
     */
    static NodeList NODE_LIST;

    /**
     * Never assigned, so field reads in propertyMapper get a null target and can read only static
     * fields.
     */
    static Object OBJECT;

    public static Document getStrutsConfigDocument() {
        Document doc = null;
        try {
            File fXmlFile = new File(STRUTS_CONFIG_FILE_LOCATION);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // A DOCTYPE makes parsing throw SAXException, which is caught, so the method returns
            // null and leaves NODE_LIST unchanged.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(fXmlFile);
            doc.getDocumentElement().normalize();
            XPathExpression xPathExpression = XPATH.compile(String.format(STRUTS_ACTION_FORWARD,
                                                                          YOUR_CLASS.getCanonicalName()));
            NODE_LIST = (NodeList) xPathExpression.evaluate(doc, XPathConstants.NODESET);
        }
        catch (IOException | ParserConfigurationException | XPathExpressionException | SAXException exp) {

        }
        return doc;
    }

    /*** This method maps the properties to the forwarding jsp page name ***/
    public static String propertyMapper() throws Exception {
        StringBuilder builder = new StringBuilder();
        Map<String, String> forwardPaths = new HashMap<>(NODE_LIST.getLength());
        for (int temp = 0; temp < NODE_LIST.getLength(); temp++) {
            Node nNode = NODE_LIST.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                // A later forward with the same name replaces an earlier one.
                forwardPaths.put(eElement.getAttribute("name"), eElement.getAttribute("path"));
            }
        }
        builder.append("<table>");
        builder.append("<tr><th>Property</th><th>Property Value</th><th>Mapped Value</th></tr>");
        for (Field field : YOUR_CLASS.getDeclaredFields()) {
            field.setAccessible(true);
            // The field's value is the key into forwardPaths; a value that matches no forward name
            // prints "null" in the third column.
            String initValue = field.get(OBJECT).toString();
            builder.append(String.format("<tr><td>%s</td><td>%s</td><td>%s</td></tr>",
                                         field.getName(), initValue,
                                         forwardPaths.get(initValue))).append("\r\n");
        }
        builder.append("</table>");
        return builder.toString();
    }

    /*** This method lists a struts action entry for each declared method of your class ***/
    public static String methodMapper() {
        StringBuilder builder = new StringBuilder();
        // getDeclaredMethods skips inherited methods, includes private ones and has no set order;
        // overloads produce repeated entries.
        for (Method method : YOUR_CLASS.getDeclaredMethods()) {
            builder.append(String.format(DEFAULT_VALUE,
                                         method.getName(), method.getName(), YOUR_CLASS.getCanonicalName())).append("\r\n");
        }
        return builder.toString();
    }

}
