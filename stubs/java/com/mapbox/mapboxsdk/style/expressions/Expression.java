// Stand-in for the Mapbox Maps SDK's Expression: an operator with its arguments, kept as the layers'
// property values and filters.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.Arrays;

public class Expression {

    private final String operator;
    private final Object[] arguments;

    public Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public String getOperator() {
        return operator;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public static Expression literal(Object value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", key);
    }

    public static Expression eq(Expression left, Expression right) {
        return new Expression("==", left, right);
    }

    public static Expression gte(Expression left, Expression right) {
        return new Expression(">=", left, right);
    }

    public static Expression lt(Expression left, Expression right) {
        return new Expression("<", left, right);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    public static Expression match(Expression... input) {
        return new Expression("match", (Object[]) input);
    }

    public static Expression toNumber(Expression input) {
        return new Expression("to-number", input);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", input);
    }

    /**
     * For get("name") this gives ["get", [name]], with the arguments bracketed and strings
     * unquoted, unlike Mapbox, whose output reads ["get", "name"].
     */
    @Override
    public String toString() {
        return "[\"" + operator + "\", " + Arrays.deepToString(arguments) + "]";
    }
}
