package com.quarazo.parser.antlr4.hive.complextype;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * This class provides an empty implementation of {@link HiveComplexTypeVisitor}, which can be extended to create a visitor which only needs to handle a subset of the available methods.
 * @param <T> The return type of the visit operation. Use {@link Void} for operations with no return type.
 */

public class HiveComplexTypeBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements HiveComplexTypeVisitor<T> {
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitParse(HiveComplexTypeParser.ParseContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitCommentString(HiveComplexTypeParser.CommentStringContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitCommentStatement(HiveComplexTypeParser.CommentStatementContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitLength(HiveComplexTypeParser.LengthContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitPrecision(HiveComplexTypeParser.PrecisionContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitScale(HiveComplexTypeParser.ScaleContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitPrimitiveTypeWithLength(HiveComplexTypeParser.PrimitiveTypeWithLengthContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitPrimitiveTypeWithPrecisionScale(HiveComplexTypeParser.PrimitiveTypeWithPrecisionScaleContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitPrimitiveTypes(HiveComplexTypeParser.PrimitiveTypesContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitMultipleParameter(HiveComplexTypeParser.MultipleParameterContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitSingleParameter(HiveComplexTypeParser.SingleParameterContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitParameter(HiveComplexTypeParser.ParameterContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitParameterName(HiveComplexTypeParser.ParameterNameContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitStructStatement(HiveComplexTypeParser.StructStatementContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitMapStatement(HiveComplexTypeParser.MapStatementContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitUnionTypeStatement(HiveComplexTypeParser.UnionTypeStatementContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypePrimitive(HiveComplexTypeParser.DatatTypePrimitiveContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypePrimitiveWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithCommentContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypePrimitiveWithLength(HiveComplexTypeParser.DatatTypePrimitiveWithLengthContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypePrimitiveWithLengthWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithLengthWithCommentContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypePrimitiveWithPrecisionScale(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypePrimitiveWithPrecisionScaleWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleWithCommentContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypeStruct(HiveComplexTypeParser.DatatTypeStructContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypeArray(HiveComplexTypeParser.DatatTypeArrayContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypeMap(HiveComplexTypeParser.DatatTypeMapContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypeUnionType(HiveComplexTypeParser.DatatTypeUnionTypeContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitDatatTypeComplex(HiveComplexTypeParser.DatatTypeComplexContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitMultipleDataType(HiveComplexTypeParser.MultipleDataTypeContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitSingleDataType(HiveComplexTypeParser.SingleDataTypeContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitComplexStatement(HiveComplexTypeParser.ComplexStatementContext ctx) { return (T) visitChildren(ctx); }
    /**
     * {@inheritDoc}
     <p>
     The default implementation returns the result of calling{@link #visitChildren} on {@code ctx}.</p>
     */

    @Override public T visitArrayStatement(HiveComplexTypeParser.ArrayStatementContext ctx) { return (T) visitChildren(ctx); }
}
