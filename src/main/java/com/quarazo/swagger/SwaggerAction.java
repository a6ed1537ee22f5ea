package com.quarazo.swagger;

import com.quarazo.action.ErwinAction;

public class SwaggerAction extends ErwinAction<Object> {

    /**
     * This method is mapped to a URL that displays swagger documentation in UI format.
     *
     * @return "swagger"
     */
    public String loadSwaggerUI() {
        // Always returns the same result name, whatever the request.
        return "swagger";
    }
}
