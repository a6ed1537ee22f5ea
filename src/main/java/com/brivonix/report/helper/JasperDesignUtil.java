/*
 * Builds a JasperReports design in code for a plain table where each column is a String field laid
 * out in a 100-unit-wide slot. addFields must run before addColumnHeader, because the header band
 * takes its captions and their order from the fields already in the design, while addDetail takes
 * its own name list and adds one text field per name to the detail section. The header frame and
 * retrieveLine get their widths from a column count times 100, so that count should match the
 * number of fields. The style methods build a new style object on each call.
 */
package com.brivonix.report.helper;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.EvaluationTimeEnum;
import net.sf.jasperreports.engine.type.FillEnum;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;

/**
 * Jasper Design Utility to create a default report
 * 
 * 
 */
public class JasperDesignUtil {
    
    private static JRDesignTextField textField;
    private static JRDesignStaticText staticText;
    private static JRDesignExpression expression;
    
    /**
     * Dynamic DesignReport file Add Field function
     * @param jasperDesign
     * @param fieldsName
     * @throws JRException 
     */
    public static void addFields(JasperDesign jasperDesign, List<String> fieldsName) throws JRException {
        // An empty list adds nothing; a null list would throw here.
        if(!fieldsName.isEmpty()) {
            for(String name : fieldsName) {
                JRDesignField field = new JRDesignField();
                // Newlines in a name become spaces, so a caption such as "Due\nDate" is registered
                // as the field "Due Date"; each field is typed as String.
                field.setName(name.replaceAll("\n", " "));
                field.setValueClass(String.class);
                jasperDesign.addField(field);
            }
        }
    }
    
    
    
    /**
     * Dynamic DesignReport file Add Column Header function
     * @param jasperDesign
     * @param columnSize
     * @throws JRException 
     */
    public static void addColumnHeader(JasperDesign jasperDesign, int columnSize) throws JRException {
        // A band 27 high holding a dark filled frame 20 high at y=5 behind the captions.
        JRDesignBand band = new JRDesignBand();
        band.setHeight(27);
        JRDesignFrame frame =new JRDesignFrame();
        frame.setX(0);
        frame.setY(5);
        // Frame width comes from the column count, not the field list, e.g. 4 columns give a
        // 400-wide bar.
        frame.setWidth(columnSize*100);
        frame.setHeight(20);
        frame.setForecolor(new Color(51,51,51));
        frame.setBackcolor(new Color(51,51,51));
        frame.setMode(ModeEnum.OPAQUE);
        band.addElement(frame);        
        
        // sets static values
        int headerPosition = 0;
        int columnCounter = 0;

        // Captions follow the design's field order, so the order of addFields sets the column
        // order here.
        for (JRField field : jasperDesign.getFields()) {
            String fieldValue = field.getName();
            int fieldValueLen = fieldValue.length();
            // The first column stays at x=0 and each later one moves 100 right, so the third field
            // sits at x=200, matching the cell slots in addDetail.
            headerPosition = (columnCounter == 0) ? headerPosition : headerPosition+100;
            
            JRDesignStaticText headerStaticText = new JRDesignStaticText();
            headerStaticText.setX(headerPosition);
            headerStaticText.setY(0);
            headerStaticText.setWidth(100);
            headerStaticText.setHeight(20);
            headerStaticText.setText(fieldValue);      
            headerStaticText.setPrintRepeatedValues(true);
            headerStaticText.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
            headerStaticText.setFontSize(8f);
            headerStaticText.setForecolor(Color.BLACK);
            headerStaticText.setBackcolor(new Color(251,176,64));
            headerStaticText.setMode(ModeEnum.OPAQUE);
            // A new bold style object is set on every caption, and bold is also set on the element
            // itself.
            headerStaticText.setStyle(retrieveBoldStyle());
            headerStaticText.setBold(true);
            headerStaticText.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
            headerStaticText.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
            headerStaticText.setStretchType(StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT);
            // With html markup the caption text is read as HTML, so characters such as angle
            // brackets in a field name affect how it renders.
            headerStaticText.setMarkup("html");
            headerStaticText.getLineBox().setLeftPadding(2);
            headerStaticText.getLineBox().setRightPadding(2);
            columnCounter ++;
            // Captions are added to the band itself, not inside the frame, so their x and y are
            // relative to the band.
            band.addElement(headerStaticText);
        }

        // Adds the band to the design
        jasperDesign.setColumnHeader(band);        
    }
    
    /**
     * Dynamic DesignReport file Add Detail function
     * @param jasperDesign
     * @param fieldNameList
     * @throws JRException 
     */
    public static void addDetail(JasperDesign jasperDesign, List fieldNameList) throws JRException {
        JRDesignBand band = new JRDesignBand();
        band.setHeight(20);

        String cellValue = null;
        int position = 0;
        int columnCounter = 0;
        for (Object fieldName : fieldNameList) {
            // Builds the field reference for the cell, e.g. the name "Owner" gives "$F{Owner}";
            // the name must match a field added to the design or the report will not compile.
            cellValue = "$F{".concat(fieldName.toString()).concat("}");
            int cellValueLen = cellValue.length();
            //resolve the X position of the text field
            position=(columnCounter == 0) ? position : position + 100;
            JRDesignTextField cellTextField = new JRDesignTextField();
            cellTextField.setX(position);
            cellTextField.setY(0);
            cellTextField.setWidth(100);
            cellTextField.setHeight(18);
            cellTextField.setPrintRepeatedValues(true);
            cellTextField.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
            cellTextField.setFontSize(8f);
            cellTextField.setForecolor(new Color(38,34,98));
            cellTextField.setBackcolor(new Color(230,230,232));            
            cellTextField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
            cellTextField.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
            cellTextField.setStretchType(StretchTypeEnum.RELATIVE_TO_TALLEST_OBJECT);
            // Lets a long value grow the cell downward instead of being cut off, and with the
            // tallest-object stretch type the other cells in the row grow with it.
            cellTextField.setStretchWithOverflow(true);
            cellTextField.setStyle(retrieveNormalStyle());
            // A null field value prints as an empty cell instead of the text "null".
            cellTextField.setBlankWhenNull(true);
            cellTextField.setEvaluationTime(EvaluationTimeEnum.NOW);
            // Set after the earlier FIX_RELATIVE_TO_TOP call, so FLOAT is the position type the
            // cell keeps.
            cellTextField.setPositionType(PositionTypeEnum.FLOAT);
            JRDesignExpression cellExpression = new JRDesignExpression();
            cellExpression.setValueClass(String.class);
            cellExpression.setText(cellValue);
            cellTextField.setExpression(cellExpression);
            //add text field to the band
            band.addElement(cellTextField);
            columnCounter ++;
        } 
        ((JRDesignSection)jasperDesign.getDetailSection()).addBand(band);
    }
    
    /**
     * Retrieve line element to add to report band
     * @param positionX
     * @param positionY
     * @param width
     * @param height
     * @param columnSize number of columns, determines the line width
     * @return {@link JRDesignElement}
     */ 
    public static JRDesignElement retrieveLine(int positionX, int positionY, int width, int height, int columnSize) {
        JRDesignLine line = new JRDesignLine();
        line.setX(positionX);
        line.setY(positionY);
        // Line width comes from columnSize, e.g. 6 columns give a 600-wide line spanning the whole
        // table.
        line.setWidth(columnSize*100);
        line.setHeight(height);
        line.setBackcolor(Color.white);
        line.setForecolor(Color.black);
        line.setPositionType(PositionTypeEnum.FLOAT);
        line.setFill(FillEnum.SOLID);
        return line;
    }

    /**
     * Creates a Bold style for a report <br>
     * @return style - the style created
     */
    public static JRDesignStyle retrieveBoldStyle(){
        JRDesignStyle boldStyle = new JRDesignStyle();
        // Each style has a fixed name, so a design holding several styles should not contain two
        // of them under the same name.
        boldStyle.setName("Century_Bold");
        boldStyle.setFontName("Century Gothic");
        boldStyle.setFontSize(12f);
        boldStyle.setBold(true);
        // For PDF export the built-in Helvetica-Bold with Cp1252 encoding is used and not
        // embedded, so the PDF does not depend on Century Gothic being installed.
        boldStyle.setPdfFontName("Helvetica-Bold");
        boldStyle.setPdfEncoding("Cp1252");
        boldStyle.setPdfEmbedded(false);
        return boldStyle;
    }
    
    /**
     * Creates a Normal style for a report <br>
     * @return style - the style created
     */
    public static JRDesignStyle retrieveNormalStyle(){
        JRDesignStyle normalStyle = new JRDesignStyle();
        normalStyle.setName("Century_Normal");
        // Marked as the default style, which the engine applies to elements that set no style of
        // their own.
        normalStyle.setDefault(true);
        normalStyle.setFontName("Century Gothic");
        normalStyle.setFontSize(12f);
        normalStyle.setPdfFontName("Helvetica");
        normalStyle.setPdfEncoding("Cp1252");
        normalStyle.setPdfEmbedded(false);
        return normalStyle;
    }
    
    /**
     * Creates an Italic style for a report <br>
     * @return style - the style created
     */
    public static JRDesignStyle retrieveItalicStyle(){
        JRDesignStyle italicStyle = new JRDesignStyle();
        italicStyle.setName("Century_Italic");
        italicStyle.setFontName("Century Gothic");
        italicStyle.setFontSize(12f);
        italicStyle.setItalic(true);
        // Helvetica-Oblique is the built-in PDF italic, matching setItalic for the screen font.
        italicStyle.setPdfFontName("Helvetica-Oblique");
        italicStyle.setPdfEncoding("Cp1252");
        italicStyle.setPdfEmbedded(false);
        return italicStyle;
    }
    
}
