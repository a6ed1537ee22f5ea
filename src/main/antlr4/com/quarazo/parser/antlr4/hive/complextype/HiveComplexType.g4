/*
 * Hive column data types, including the complex ones, e.g.
 *   array<struct<a:int,b:map<string,decimal(10,2)>>>
 *   struct<id:bigint COMMENT 'key',tags:array<varchar(20)>>
 *   uniontype<int,double,array<string>>
 * HiveComplexTypeFiller parses a column type with complexStatement and fills the nested tables
 * and columns from the listener callbacks; parse is the whole-string entry point.
 * Keywords are case-insensitive. Names that are keywords (e.g. a struct field called date) are
 * still read as parameter names.
 */
grammar HiveComplexType;

options { caseInsensitive = true; }

parse
    : dataType EOF
    ;

commentString
    : STRING_LITERAL
    ;

commentStatement
    : COMMENT commentString
    ;

primitiveType
    : primitiveTypes
    ;

length
    : INTEGER_VALUE
    ;

precision
    : INTEGER_VALUE
    ;

scale
    : INTEGER_VALUE
    ;

primitiveTypeWithLength
    : primitiveType LPAREN length RPAREN
    ;

primitiveTypeWithPrecisionScale
    : primitiveType LPAREN precision COMMA scale RPAREN
    ;

primitiveTypes
    : TINYINT
    | SMALLINT
    | INT
    | INTEGER
    | BIGINT
    | BOOLEAN
    | FLOAT
    | DOUBLE
    | DOUBLE_PRECISION
    | STRING
    | BINARY
    | TIMESTAMP
    | DECIMAL
    | NUMERIC
    | DATE
    | VARCHAR
    | CHAR
    | INTERVAL
    | IDENTIFIER
    ;

parameters
    : parameter COMMA parameters                                  # multipleParameter
    | parameter                                                   # singleParameter
    ;

parameter
    : parameterName COLON dataType
    ;

parameterName
    : IDENTIFIER
    | QUOTED_IDENTIFIER
    | TINYINT | SMALLINT | INT | INTEGER | BIGINT | BOOLEAN | FLOAT | DOUBLE | STRING | BINARY
    | TIMESTAMP | DECIMAL | NUMERIC | DATE | VARCHAR | CHAR | INTERVAL
    | STRUCT | ARRAY | MAP | UNIONTYPE | COMMENT
    ;

structStatement
    : STRUCT LT parameters GT
    ;

mapStatement
    : MAP LT dataType COMMA dataType GT
    ;

unionTypeStatement
    : UNIONTYPE LT dataTypes GT
    ;

dataType
    : primitiveType                                               # datatTypePrimitive
    | primitiveType commentStatement                              # datatTypePrimitiveWithComment
    | primitiveTypeWithLength                                     # datatTypePrimitiveWithLength
    | primitiveTypeWithLength commentStatement                    # datatTypePrimitiveWithLengthWithComment
    | primitiveTypeWithPrecisionScale                             # datatTypePrimitiveWithPrecisionScale
    | primitiveTypeWithPrecisionScale commentStatement            # datatTypePrimitiveWithPrecisionScaleWithComment
    | structStatement                                             # datatTypeStruct
    | arrayStatement                                              # datatTypeArray
    | mapStatement                                                # datatTypeMap
    | unionTypeStatement                                          # datatTypeUnionType
    | complexStatement                                            # datatTypeComplex
    ;

dataTypes
    : dataType COMMA dataTypes                                    # multipleDataType
    | dataType                                                    # singleDataType
    ;

// A complex type, optionally followed by its comment. Without a comment, dataType takes the
// struct/array/map/uniontype alternatives above, which come first.
complexStatement
    : (structStatement | arrayStatement | mapStatement | unionTypeStatement) commentStatement?
    ;

arrayStatement
    : ARRAY LT dataType GT
    ;

// ---------------------------------------------------------------- lexer

STRUCT    : 'struct';
ARRAY     : 'array';
MAP       : 'map';
UNIONTYPE : 'uniontype';
COMMENT   : 'comment';

TINYINT   : 'tinyint';
SMALLINT  : 'smallint';
INT       : 'int';
INTEGER   : 'integer';
BIGINT    : 'bigint';
BOOLEAN   : 'boolean';
FLOAT     : 'float';
DOUBLE    : 'double';
DOUBLE_PRECISION : 'double' [ \t\r\n]+ 'precision';
STRING    : 'string';
BINARY    : 'binary';
TIMESTAMP : 'timestamp';
DECIMAL   : 'decimal';
NUMERIC   : 'numeric';
DATE      : 'date';
VARCHAR   : 'varchar';
CHAR      : 'char';
INTERVAL  : 'interval' ([ \t\r\n]+ INTERVAL_UNIT ([ \t\r\n]+ 'to' [ \t\r\n]+ INTERVAL_UNIT)?)?;

LT     : '<';
GT     : '>';
LPAREN : '(';
RPAREN : ')';
COMMA  : ',';
COLON  : ':';

INTEGER_VALUE : [0-9]+;

IDENTIFIER : [a-z0-9_$]* [a-z_$] [a-z0-9_$]*;

QUOTED_IDENTIFIER : '`' (~'`' | '``')* '`';

STRING_LITERAL
    : '\'' (~['\\] | '\\' . | '\'\'')* '\''
    | '"' (~["\\] | '\\' . | '""')* '"'
    ;

WS : [ \t\r\n]+ -> skip;

fragment INTERVAL_UNIT : 'year' | 'month' | 'day' | 'hour' | 'minute' | 'second';
