/*
 * Turns a Hive column type string into column and table metadata. parseColumnDataType is the entry
 * point: it normalises the string, and fillDatatype then splits the work. A type with no '<' is
 * primitive: its parenthesised arguments become length, precision and scale, and then defaults
 * from columnDetailsMap are applied. A type with '<' is handed to a new filler, whose fill parses
 * it with the ANTLR grammar and walks the tree. The listener callbacks create a child DBTable for
 * each struct, register it in dbEnvironment, and add a DBColumn for each parameter name. While
 * walking, the filler moves shared cursor fields so that later length, precision, scale and
 * comment callbacks land on the column that was just typed.
 */
package com.quarazo.scanners.hive;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.parser.antlr4.hive.complextype.HiveComplexTypeBaseListener;
import com.quarazo.parser.antlr4.hive.complextype.HiveComplexTypeLexer;
import com.quarazo.parser.antlr4.hive.complextype.HiveComplexTypeParser;
import com.brivonix.util.ApplicationUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

public class HiveComplexTypeFiller extends HiveComplexTypeBaseListener {
    public static final boolean DEBUG = true;

    /**
     * The environment, root table and root column are fixed at construction; the walk only ever
     * adds to them.
     */
    private final DBEnvironment dbEnvironment;
    private final DBTable parentTable;
    private final DBColumn parentColumn;
    /**
     * The table that enterParameterName adds new columns to; struct entry and exit move it down
     * and back up.
     */
    private DBTable currentTable;
    /**
     * The column that the next primitive type or struct applies to.
     */
    private DBColumn currentColumn;
    private DBTable previousTable;
    private DBColumn previousColumn;
    /**
     * Target of the length, precision, scale and comment callbacks; exitPrimitiveType points it at
     * the column just typed.
     */
    private DBColumn lastUsedColumn;
    private final String createdBy;
	private final String lastModifiedBy;
    private final Calendar createdDateTime;
	private final Calendar lastModifiedDateTime;
	/**
	 * Each value holds comma-separated defaults in the order length, precision, scale, where a
	 * single space means no default. For example " , ,0" splits into [" ", " ", "0"], and the
	 * trailing element survives because it is not empty.
	 */
	public HashMap<String,String> columnDetailsMap = new HashMap<String,String>();
	/**
	 * Lazily captures the text inside the first pair of parentheses, so "decimal(10,2)" gives
	 * "10,2".
	 */
	private static final Pattern PATTERN_COLUMN_DATATYPE = Pattern.compile("\\((.*?)\\)");
	
    public HiveComplexTypeFiller(DBEnvironment dbEnvironment, DBTable dbTable, DBColumn dbColumn, String createdBy, Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime) {
        this.dbEnvironment = dbEnvironment;
        this.parentTable = dbTable;
        this.parentColumn = dbColumn;
        this.createdBy = createdBy;
        this.createdDateTime = createdDateTime;
        this.lastModifiedBy = lastModifiedBy;
        this.lastModifiedDateTime = lastModifiedDateTime;
        // Every cursor starts at the root, so a top-level struct's table is parented to
        // parentTable and is named after the root column.
        this.currentTable = parentTable;
        this.currentColumn = parentColumn;
        this.previousTable = parentTable;
        this.previousColumn = parentColumn;
        this.lastUsedColumn = parentColumn;
        
        columnDetailsMap.put("char"," , ,0");
        columnDetailsMap.put("varchar"," , ,0");
        columnDetailsMap.put("string","2147483647,2147483647,0");
        columnDetailsMap.put("boolean"," , ,0");
        columnDetailsMap.put("binary","2147483647,2147483647,0");
        columnDetailsMap.put("float","7,7,7");
        columnDetailsMap.put("double","15,15,15");
        columnDetailsMap.put("double precision"," , , ");
        columnDetailsMap.put("decimal","10,10,0");
        columnDetailsMap.put("numeric"," , , ");
        columnDetailsMap.put("date","10,10,0");
        columnDetailsMap.put("timestamp","29,29,9");
        columnDetailsMap.put("interval"," , ,0");
        columnDetailsMap.put("tinyint","3,3,0");
        columnDetailsMap.put("smallint","5,5,0");
        columnDetailsMap.put("int","10,10,0");
        columnDetailsMap.put("bigint","19,19,0");
    }
    
    /**
     * Parses the whole type string from the complexStatement rule, then walks the tree, which
     * calls the callbacks below in tree order against this instance's cursor state.
     */
    public void fill(String datatype) {
        ANTLRInputStream input = new ANTLRInputStream(datatype);
        HiveComplexTypeLexer lexer = new HiveComplexTypeLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        HiveComplexTypeParser parser = new HiveComplexTypeParser(tokens);
        HiveComplexTypeParser.ComplexStatementContext complexStmt = parser.complexStatement();
        ParseTreeWalker walker = new ParseTreeWalker();
        walker.walk(this, complexStmt);
    }
    
    @Override
    public void exitPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx) {
        // Say a column a of type int is entered under column c: enterParameterName has made a
        // current and c previous. Here a gets the type int and the defaults 10,10,0, and a becomes
        // lastUsed so that modifiers attach to it. Current then steps back to c.
        currentColumn.setDatatype(ctx.getText());
        fillDefaultValues(currentColumn,columnDetailsMap);
        lastUsedColumn = currentColumn;
        currentColumn = previousColumn;
    }

    @Override 
    public void enterStructStatement(HiveComplexTypeParser.StructStatementContext ctx) {
        // The new table is named after the current column, copies the schema of the enclosing
        // table, and records that enclosing table as its parent so exitStructStatement can climb
        // back.
        previousTable = currentTable;
        currentTable = new DBTable(currentColumn.getColumnName());
        currentTable.setSchemaName(previousTable.getSchemaName());
        currentTable.setParentTable(previousTable);
        currentTable.setRootTable(false);
        currentTable.setCreatedBy(this.createdBy);
        currentTable.setCreatedDateTime(this.createdDateTime);
        currentTable.setLastModifiedBy(this.lastModifiedBy);
        currentTable.setLastModifiedDateTime(this.lastModifiedDateTime);
        // Marks the column that owns the struct as an entity, and the new table is registered in
        // the environment straight away.
        currentColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
        dbEnvironment.addTable(currentTable);
    }

    @Override 
    public void exitStructStatement(HiveComplexTypeParser.StructStatementContext ctx) {
        // The walk resumes at the table that encloses the struct, at any depth of nesting.
        currentTable = currentTable.getParentTable();
    }

    @Override 
    public void enterParameterName(HiveComplexTypeParser.ParameterNameContext ctx) {
        // The new column joins whichever table is current, so columns inside a nested struct go to
        // that struct's table.
        DBColumn dbColumn = new DBColumn(ctx.getText());
        currentTable.addColumn(dbColumn);
        dbColumn.setCreatedBy(this.createdBy);
        dbColumn.setCreatedDatetime(this.createdDateTime);
        dbColumn.setLastModifiedBy(this.lastModifiedBy);
        dbColumn.setLastModifiedDatetime(this.lastModifiedDateTime);
        // The cursors shift by one step: the old previous becomes lastUsed, the old current
        // becomes previous, and the new column becomes current.
        lastUsedColumn = previousColumn;
        previousColumn = currentColumn;
        currentColumn = dbColumn; 
    }

    @Override 
    public void exitLength(HiveComplexTypeParser.LengthContext ctx) {
        // Because lastUsedColumn was moved by exitPrimitiveType, a length that follows a type
        // lands on that column and not on its parent.
        lastUsedColumn.setLength(ctx.getText());
    }

    @Override 
    public void exitPrecision(HiveComplexTypeParser.PrecisionContext ctx) {
        lastUsedColumn.setPrecision(ctx.getText());
    }

    @Override 
    public void exitScale(HiveComplexTypeParser.ScaleContext ctx) {
        lastUsedColumn.setScale(ctx.getText());
    }

    @Override 
    public void exitCommentString(HiveComplexTypeParser.CommentStringContext ctx) { 
        lastUsedColumn.setColumnComments(ctx.getText());
    }

	/**
	 * Applies default length, precision and scale for the column's datatype.
	 */
	public void fillDefaultValues(DBColumn dbColumn,Map<String,String> defaultMap) {
		
		// Types with no map entry, such as struct or map, keep these empty strings, which then
		// overwrite any earlier length, precision and scale.
		String length = "";
		String precision = "";
		String scale = "";
		String columnDataType = dbColumn.getDatatype();
		
		for(Map.Entry<String, String> entry : defaultMap.entrySet()){
			
			String key = entry.getKey();
			if(key.equalsIgnoreCase(columnDataType)) {
				
				String value = entry.getValue();
				String[] colValues = value.split(",");
				// char, varchar and decimal keep values already on the column, so decimal(12,2),
				// set earlier to 12,12,2, stays that way while plain decimal gets 10,10,0. Every
				// other mapped type takes the map values outright; int, for example, becomes
				// 10,10,0.
				switch (columnDataType) {
				case "char":
				case "varchar":
				case "decimal":
					length = ApplicationUtil.isNullOrEmpty(dbColumn.getLength())?(colValues[0]):dbColumn.getLength();
					precision = ApplicationUtil.isNullOrEmpty(dbColumn.getPrecision())?(colValues[1]):dbColumn.getPrecision();
					scale = ApplicationUtil.isNullOrEmpty(dbColumn.getScale())?(colValues[2]):dbColumn.getScale();
					break;
				default :
					length = colValues[0];
					precision = colValues[1];
					scale = colValues[2];
					break;
				}
				
				// Only the first matching key is used.
				break;
			}
		}
		
		// Any type starting with "interval" keeps its own length and precision, or "" if none are
		// set, and its scale defaults to "0", overriding the map entry.
		if(columnDataType.startsWith("interval")) {
			length = ApplicationUtil.isNullOrEmpty(dbColumn.getLength())?"":dbColumn.getLength();
			precision = ApplicationUtil.isNullOrEmpty(dbColumn.getPrecision())?"":dbColumn.getPrecision();
			scale = ApplicationUtil.isNullOrEmpty(dbColumn.getScale())?"0":dbColumn.getScale();
		}
		
		dbColumn.setLength(length);
		dbColumn.setPrecision(precision);
		dbColumn.setScale(scale);
		// These flags are reset to nullable, not a key and not an identity, whatever they were
		// before.
		dbColumn.setNullableFlag(true);
		dbColumn.setPrimaryKeyFlag(false);
		dbColumn.setForeignKeyFlag(false);
		dbColumn.setIdentityFlag(false);
		
	}
    
	/**
	 * A null type becomes "", and surrounding spaces are trimmed, so "  int " is handled as "int".
	 * The parameters are used instead of the constructor fields, except that defaults come from
	 * this instance's columnDetailsMap.
	 */
	public void parseColumnDataType(DBEnvironment dbEnvironment, DBTable dbTable, DBColumn dbColumn,
			String datatype, String createdBy, Calendar createdDatatime, String lastModifiedBy, Calendar lastModifiedDatatime) {
		if(datatype == null) {
			datatype = "";
		}else {
			datatype = datatype.trim();
		}
		fillDatatype(dbEnvironment, dbTable, dbColumn, datatype, createdBy, createdDatatime, lastModifiedBy, lastModifiedDatatime);
	}
	
	/**
     * Fill type properties of {@link DBColumn}
     * @param dbEnvironment
     * @param dbTable
     * @param dbColumn
     * @param datatype
     * @param createdBy
     * @param createdDateTime
     * @param lastModifiedBy
     * @param lastModifiedDateTime
     */
    private void fillDatatype(DBEnvironment dbEnvironment, DBTable dbTable, DBColumn dbColumn, String datatype, String createdBy,
    		Calendar createdDateTime, String lastModifiedBy, Calendar lastModifiedDateTime) {
        // The first '<' is what marks a complex type.
        int index = datatype.indexOf("<");
        
        if (index == -1) {
        	dbColumn.setDatatype(datatype);
        	fillPrimitiveDatatype(dbColumn);
        	fillDefaultValues(dbColumn, columnDetailsMap);
        }
        else {
        	// "array<string>" sets the datatype to "array"; a fresh filler rooted at this table
        	// and column then parses the full string with its own cursor state.
        	dbColumn.setDatatype(datatype.substring(0, index));
            HiveComplexTypeFiller hiveComplexTypeFiller = new HiveComplexTypeFiller(dbEnvironment, dbTable, dbColumn, createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);
            hiveComplexTypeFiller.fill(datatype);
        }
    }
    
	/**
     * Fill length, precision and type properties of {@link DBColumn}
     * @param dbColumn
     */
    private void fillPrimitiveDatatype(DBColumn dbColumn) {
    	String datatype = dbColumn.getDatatype();
    	Matcher matcher = PATTERN_COLUMN_DATATYPE.matcher(datatype);
    	  
    	if (matcher.find()) {
    		// "decimal(10,2)" sets length 10, precision 10 and scale 2, while "varchar(255)" sets
    		// length and precision to 255 and leaves scale alone. The values are not trimmed, so
    		// "(10, 2)" gives the scale " 2".
    		String[] values = matcher.group(1).split(",");
    		dbColumn.setLength(values[0]);
    		dbColumn.setPrecision(values[0]);
    		if (values.length > 1) {
        		dbColumn.setScale(values[1]);
    		}
    		// The datatype is cut at the opening parenthesis, so "decimal(10,2)" becomes
    		// "decimal", and any text after ')' is dropped too.
    		dbColumn.setDatatype(datatype.substring(0, matcher.start()));
    	}
    }
}
