package com.quarazo.parser.antlr4.hive.complextype;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class HiveComplexTypeBaseListener implements HiveComplexTypeListener {
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterParse(HiveComplexTypeParser.ParseContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitParse(HiveComplexTypeParser.ParseContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterCommentString(HiveComplexTypeParser.CommentStringContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitCommentString(HiveComplexTypeParser.CommentStringContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterCommentStatement(HiveComplexTypeParser.CommentStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitCommentStatement(HiveComplexTypeParser.CommentStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitPrimitiveType(HiveComplexTypeParser.PrimitiveTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterLength(HiveComplexTypeParser.LengthContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitLength(HiveComplexTypeParser.LengthContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterPrecision(HiveComplexTypeParser.PrecisionContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitPrecision(HiveComplexTypeParser.PrecisionContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterScale(HiveComplexTypeParser.ScaleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitScale(HiveComplexTypeParser.ScaleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterPrimitiveTypeWithLength(HiveComplexTypeParser.PrimitiveTypeWithLengthContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitPrimitiveTypeWithLength(HiveComplexTypeParser.PrimitiveTypeWithLengthContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterPrimitiveTypeWithPrecisionScale(HiveComplexTypeParser.PrimitiveTypeWithPrecisionScaleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitPrimitiveTypeWithPrecisionScale(HiveComplexTypeParser.PrimitiveTypeWithPrecisionScaleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterPrimitiveTypes(HiveComplexTypeParser.PrimitiveTypesContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitPrimitiveTypes(HiveComplexTypeParser.PrimitiveTypesContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterMultipleParameter(HiveComplexTypeParser.MultipleParameterContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitMultipleParameter(HiveComplexTypeParser.MultipleParameterContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterSingleParameter(HiveComplexTypeParser.SingleParameterContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitSingleParameter(HiveComplexTypeParser.SingleParameterContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterParameter(HiveComplexTypeParser.ParameterContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitParameter(HiveComplexTypeParser.ParameterContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterParameterName(HiveComplexTypeParser.ParameterNameContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitParameterName(HiveComplexTypeParser.ParameterNameContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterStructStatement(HiveComplexTypeParser.StructStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitStructStatement(HiveComplexTypeParser.StructStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterMapStatement(HiveComplexTypeParser.MapStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitMapStatement(HiveComplexTypeParser.MapStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterUnionTypeStatement(HiveComplexTypeParser.UnionTypeStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitUnionTypeStatement(HiveComplexTypeParser.UnionTypeStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypePrimitive(HiveComplexTypeParser.DatatTypePrimitiveContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypePrimitive(HiveComplexTypeParser.DatatTypePrimitiveContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypePrimitiveWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithCommentContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypePrimitiveWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithCommentContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypePrimitiveWithLength(HiveComplexTypeParser.DatatTypePrimitiveWithLengthContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypePrimitiveWithLength(HiveComplexTypeParser.DatatTypePrimitiveWithLengthContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypePrimitiveWithLengthWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithLengthWithCommentContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypePrimitiveWithLengthWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithLengthWithCommentContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypePrimitiveWithPrecisionScale(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypePrimitiveWithPrecisionScale(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypePrimitiveWithPrecisionScaleWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleWithCommentContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypePrimitiveWithPrecisionScaleWithComment(HiveComplexTypeParser.DatatTypePrimitiveWithPrecisionScaleWithCommentContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypeStruct(HiveComplexTypeParser.DatatTypeStructContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypeStruct(HiveComplexTypeParser.DatatTypeStructContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypeArray(HiveComplexTypeParser.DatatTypeArrayContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypeArray(HiveComplexTypeParser.DatatTypeArrayContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypeMap(HiveComplexTypeParser.DatatTypeMapContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypeMap(HiveComplexTypeParser.DatatTypeMapContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypeUnionType(HiveComplexTypeParser.DatatTypeUnionTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypeUnionType(HiveComplexTypeParser.DatatTypeUnionTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterDatatTypeComplex(HiveComplexTypeParser.DatatTypeComplexContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitDatatTypeComplex(HiveComplexTypeParser.DatatTypeComplexContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterMultipleDataType(HiveComplexTypeParser.MultipleDataTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitMultipleDataType(HiveComplexTypeParser.MultipleDataTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterSingleDataType(HiveComplexTypeParser.SingleDataTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitSingleDataType(HiveComplexTypeParser.SingleDataTypeContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterComplexStatement(HiveComplexTypeParser.ComplexStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitComplexStatement(HiveComplexTypeParser.ComplexStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void enterArrayStatement(HiveComplexTypeParser.ArrayStatementContext ctx) { }
    /**
     * {@inheritDoc}
     <p>
     The default implementation does nothing.</p>
     */
    @Override public void exitArrayStatement(HiveComplexTypeParser.ArrayStatementContext ctx) { }

    /**
     * {@inheritDoc}
     <p>The default implementation does nothing.</p>
     */
    @Override public void enterEveryRule(ParserRuleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>The default implementation does nothing.</p>
     */
    @Override public void exitEveryRule(ParserRuleContext ctx) { }
    /**
     * {@inheritDoc}
     <p>The default implementation does nothing.</p>
     */
    @Override public void visitTerminal(TerminalNode node) { }
    /**
     * {@inheritDoc}
     <p>The default implementation does nothing.</p>
     */
    @Override public void visitErrorNode(ErrorNode node) { }
}
