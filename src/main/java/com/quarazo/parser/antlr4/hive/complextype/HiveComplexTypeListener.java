package com.quarazo.parser.antlr4.hive.complextype;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by {@link HiveComplexTypeParser}.
 */
public interface HiveComplexTypeListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#parse}.
	 * @param ctx the parse tree
	 */
	void enterParse(HiveComplexTypeParser.ParseContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#parse}.
	 * @param ctx the parse tree
	 */
	void exitParse(HiveComplexTypeParser.ParseContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#commentString}.
	 * @param ctx the parse tree
	 */
	void enterCommentString(HiveComplexTypeParser.CommentStringContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#commentString}.
	 * @param ctx the parse tree
	 */
	void exitCommentString(HiveComplexTypeParser.CommentStringContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#commentStatement}.
	 * @param ctx the parse tree
	 */
	void enterCommentStatement(HiveComplexTypeParser.CommentStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#commentStatement}.
	 * @param ctx the parse tree
	 */
	void exitCommentStatement(HiveComplexTypeParser.CommentStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#primitiveType}.
	 * @param ctx the parse tree
	 */
	void enterPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#primitiveType}.
	 * @param ctx the parse tree
	 */
	void exitPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#length}.
	 * @param ctx the parse tree
	 */
	void enterLength(HiveComplexTypeParser.LengthContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#length}.
	 * @param ctx the parse tree
	 */
	void exitLength(HiveComplexTypeParser.LengthContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#precision}.
	 * @param ctx the parse tree
	 */
	void enterPrecision(HiveComplexTypeParser.PrecisionContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#precision}.
	 * @param ctx the parse tree
	 */
	void exitPrecision(HiveComplexTypeParser.PrecisionContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#scale}.
	 * @param ctx the parse tree
	 */
	void enterScale(HiveComplexTypeParser.ScaleContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#scale}.
	 * @param ctx the parse tree
	 */
	void exitScale(HiveComplexTypeParser.ScaleContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#primitiveTypeWithLength}.
	 * @param ctx the parse tree
	 */
	void enterPrimitiveTypeWithLength(HiveComplexTypeParser.PrimitiveTypeWithLengthContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#primitiveTypeWithLength}.
	 * @param ctx the parse tree
	 */
	void exitPrimitiveTypeWithLength(HiveComplexTypeParser.PrimitiveTypeWithLengthContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#primitiveTypeWithPrecisionScale}.
	 * @param ctx the parse tree
	 */
	void enterPrimitiveTypeWithPrecisionScale(HiveComplexTypeParser.PrimitiveTypeWithPrecisionScaleContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#primitiveTypeWithPrecisionScale}.
	 * @param ctx the parse tree
	 */
	void exitPrimitiveTypeWithPrecisionScale(HiveComplexTypeParser.PrimitiveTypeWithPrecisionScaleContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#primitiveTypes}.
	 * @param ctx the parse tree
	 */
	void enterPrimitiveTypes(HiveComplexTypeParser.PrimitiveTypesContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#primitiveTypes}.
	 * @param ctx the parse tree
	 */
	void exitPrimitiveTypes(HiveComplexTypeParser.PrimitiveTypesContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#multipleParameter}.
	 * @param ctx the parse tree
	 */
	void enterMultipleParameter(HiveComplexTypeParser.MultipleParameterContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#multipleParameter}.
	 * @param ctx the parse tree
	 */
	void exitMultipleParameter(HiveComplexTypeParser.MultipleParameterContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#singleParameter}.
	 * @param ctx the parse tree
	 */
	void enterSingleParameter(HiveComplexTypeParser.SingleParameterContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#singleParameter}.
	 * @param ctx the parse tree
	 */
	void exitSingleParameter(HiveComplexTypeParser.SingleParameterContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#parameter}.
	 * @param ctx the parse tree
	 */
	void enterParameter(HiveComplexTypeParser.ParameterContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#parameter}.
	 * @param ctx the parse tree
	 */
	void exitParameter(HiveComplexTypeParser.ParameterContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#parameterName}.
	 * @param ctx the parse tree
	 */
	void enterParameterName(HiveComplexTypeParser.ParameterNameContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#parameterName}.
	 * @param ctx the parse tree
	 */
	void exitParameterName(HiveComplexTypeParser.ParameterNameContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#structStatement}.
	 * @param ctx the parse tree
	 */
	void enterStructStatement(HiveComplexTypeParser.StructStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#structStatement}.
	 * @param ctx the parse tree
	 */
	void exitStructStatement(HiveComplexTypeParser.StructStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#mapStatement}.
	 * @param ctx the parse tree
	 */
	void enterMapStatement(HiveComplexTypeParser.MapStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#mapStatement}.
	 * @param ctx the parse tree
	 */
	void exitMapStatement(HiveComplexTypeParser.MapStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#unionTypeStatement}.
	 * @param ctx the parse tree
	 */
	void enterUnionTypeStatement(HiveComplexTypeParser.UnionTypeStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#unionTypeStatement}.
	 * @param ctx the parse tree
	 */
	void exitUnionTypeStatement(HiveComplexTypeParser.UnionTypeStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitive}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypePrimitive(HiveComplexTypeParser.DatatTypePrimitiveContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitive}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypePrimitive(HiveComplexTypeParser.DatatTypePrimitiveContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithComment}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypePrimitiveWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithCommentContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithComment}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypePrimitiveWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithCommentContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithLength}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypePrimitiveWithLength(HiveComplexTypeParser.DatatTypePrimitiveWithLengthContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithLength}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypePrimitiveWithLength(HiveComplexTypeParser.DatatTypePrimitiveWithLengthContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithLengthWithComment}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypePrimitiveWithLengthWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithLengthWithCommentContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithLengthWithComment}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypePrimitiveWithLengthWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithLengthWithCommentContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithPrecisionScale}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypePrimitiveWithPrecisionScale(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithPrecisionScale}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypePrimitiveWithPrecisionScale(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithPrecisionScaleWithComment}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypePrimitiveWithPrecisionScaleWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleWithCommentContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypePrimitiveWithPrecisionScaleWithComment}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypePrimitiveWithPrecisionScaleWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleWithCommentContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypeStruct}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypeStruct(HiveComplexTypeParser.DatatTypeStructContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypeStruct}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypeStruct(HiveComplexTypeParser.DatatTypeStructContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypeArray}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypeArray(HiveComplexTypeParser.DatatTypeArrayContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypeArray}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypeArray(HiveComplexTypeParser.DatatTypeArrayContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypeMap}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypeMap(HiveComplexTypeParser.DatatTypeMapContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypeMap}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypeMap(HiveComplexTypeParser.DatatTypeMapContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypeUnionType}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypeUnionType(HiveComplexTypeParser.DatatTypeUnionTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypeUnionType}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypeUnionType(HiveComplexTypeParser.DatatTypeUnionTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#datatTypeComplex}.
	 * @param ctx the parse tree
	 */
	void enterDatatTypeComplex(HiveComplexTypeParser.DatatTypeComplexContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#datatTypeComplex}.
	 * @param ctx the parse tree
	 */
	void exitDatatTypeComplex(HiveComplexTypeParser.DatatTypeComplexContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#multipleDataType}.
	 * @param ctx the parse tree
	 */
	void enterMultipleDataType(HiveComplexTypeParser.MultipleDataTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#multipleDataType}.
	 * @param ctx the parse tree
	 */
	void exitMultipleDataType(HiveComplexTypeParser.MultipleDataTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#singleDataType}.
	 * @param ctx the parse tree
	 */
	void enterSingleDataType(HiveComplexTypeParser.SingleDataTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#singleDataType}.
	 * @param ctx the parse tree
	 */
	void exitSingleDataType(HiveComplexTypeParser.SingleDataTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#complexStatement}.
	 * @param ctx the parse tree
	 */
	void enterComplexStatement(HiveComplexTypeParser.ComplexStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#complexStatement}.
	 * @param ctx the parse tree
	 */
	void exitComplexStatement(HiveComplexTypeParser.ComplexStatementContext ctx);
	/**
	 * Enter a parse tree produced by {@link HiveComplexTypeParser#arrayStatement}.
	 * @param ctx the parse tree
	 */
	void enterArrayStatement(HiveComplexTypeParser.ArrayStatementContext ctx);
	/**
	 * Exit a parse tree produced by {@link HiveComplexTypeParser#arrayStatement}.
	 * @param ctx the parse tree
	 */
	void exitArrayStatement(HiveComplexTypeParser.ArrayStatementContext ctx);
}
