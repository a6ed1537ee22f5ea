/*
 * Declares the callbacks for walking a parsed Hive complex type expression, one per rule or
 * labelled alternative: primitive types with an optional length, precision and scale, or comment,
 * plus struct, array, map and union type forms and their parameter and data type lists. Each
 * method takes the matching parse-tree context and returns a value of the implementor's type T, so
 * one tree can be turned into strings, objects or anything else.
 */
package com.quarazo.parser.antlr4.hive.complextype;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * T is the result every visit method returns; an implementation usually recurses into child
 * contexts through the visit method inherited from ParseTreeVisitor and combines what they return.
 */
public interface HiveComplexTypeVisitor<T> extends ParseTreeVisitor<T> {

	T visitParse(HiveComplexTypeParser.ParseContext ctx);

	T visitCommentString(HiveComplexTypeParser.CommentStringContext ctx);

	T visitCommentStatement(HiveComplexTypeParser.CommentStatementContext ctx);

	T visitPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx);

	T visitLength(HiveComplexTypeParser.LengthContext ctx);

	T visitPrecision(HiveComplexTypeParser.PrecisionContext ctx);

	T visitScale(HiveComplexTypeParser.ScaleContext ctx);

	T visitPrimitiveTypeWithLength(HiveComplexTypeParser.PrimitiveTypeWithLengthContext ctx);

	T visitPrimitiveTypeWithPrecisionScale(HiveComplexTypeParser.PrimitiveTypeWithPrecisionScaleContext ctx);

	T visitPrimitiveTypes(HiveComplexTypeParser.PrimitiveTypesContext ctx);

	/**
	 * The multiple and single parameter alternatives are distinct node types, so a visitor
	 * handling parameter lists needs both.
	 */
	T visitMultipleParameter(HiveComplexTypeParser.MultipleParameterContext ctx);

	T visitSingleParameter(HiveComplexTypeParser.SingleParameterContext ctx);

	T visitParameter(HiveComplexTypeParser.ParameterContext ctx);

	T visitParameterName(HiveComplexTypeParser.ParameterNameContext ctx);

	T visitStructStatement(HiveComplexTypeParser.StructStatementContext ctx);

	T visitMapStatement(HiveComplexTypeParser.MapStatementContext ctx);

	T visitUnionTypeStatement(HiveComplexTypeParser.UnionTypeStatementContext ctx);

	/**
	 * The six DatatTypePrimitive variants split the plain, length and precision-scale forms, each
	 * with and without a comment, so all six must be handled to cover every primitive field.
	 */
	T visitDatatTypePrimitive(HiveComplexTypeParser.DatatTypePrimitiveContext ctx);

	T visitDatatTypePrimitiveWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithCommentContext ctx);

	T visitDatatTypePrimitiveWithLength(HiveComplexTypeParser.DatatTypePrimitiveWithLengthContext ctx);

	T visitDatatTypePrimitiveWithLengthWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithLengthWithCommentContext ctx);

	T visitDatatTypePrimitiveWithPrecisionScale(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleContext ctx);

	T visitDatatTypePrimitiveWithPrecisionScaleWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleWithCommentContext ctx);

	T visitDatatTypeStruct(HiveComplexTypeParser.DatatTypeStructContext ctx);

	T visitDatatTypeArray(HiveComplexTypeParser.DatatTypeArrayContext ctx);

	T visitDatatTypeMap(HiveComplexTypeParser.DatatTypeMapContext ctx);

	T visitDatatTypeUnionType(HiveComplexTypeParser.DatatTypeUnionTypeContext ctx);

	T visitDatatTypeComplex(HiveComplexTypeParser.DatatTypeComplexContext ctx);

	T visitMultipleDataType(HiveComplexTypeParser.MultipleDataTypeContext ctx);

	T visitSingleDataType(HiveComplexTypeParser.SingleDataTypeContext ctx);

	T visitComplexStatement(HiveComplexTypeParser.ComplexStatementContext ctx);

	T visitArrayStatement(HiveComplexTypeParser.ArrayStatementContext ctx);

}
