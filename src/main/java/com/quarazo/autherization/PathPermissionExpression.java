/*
 * Holds one parsed bracket segment of a permission expression: its text with and without brackets,
 * the type named by the letter before "#", and the key after it. The value is the only mutable
 * part and is filled in after construction.
 */
package com.quarazo.autherization;

public class PathPermissionExpression {

    private final String originalExpression;
    private final String expression;
    private final ExpressionType expressionType;
    private final String key;
    private String value;

    public enum ExpressionType {

        REQUEST("R"),
        PATH_CONFIG_PARAM("P");

        private final String shortForm;

        ExpressionType(String shortForm) {
            this.shortForm = shortForm;
        }

        public String getShortForm() {
            return shortForm;
        }

        /**
         * Only "R" and "P" map to a type; any other text gives null, while a null argument makes
         * the switch throw NullPointerException.
         */
        public static ExpressionType getByShortForm(String shortForm) {

            ExpressionType value = null;

            switch(shortForm) {
                case "R": value = REQUEST;break;
                case "P": value = PATH_CONFIG_PARAM;break;
                default: break;
            }
            return value;
        }
    }

    public PathPermissionExpression(String originalExpression, String expression, ExpressionType expressionType, String key) {
        this.originalExpression = originalExpression;
        this.expression = expression;
        this.expressionType = expressionType;
        this.key = key;
    }

    public String getOriginalExpression() {
        return originalExpression;
    }

    public String getExpression() {
        return expression;
    }

    public ExpressionType getExpressionType() {
        return expressionType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
