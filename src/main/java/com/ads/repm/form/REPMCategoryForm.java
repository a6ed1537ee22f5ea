package com.ads.repm.form;

public class REPMCategoryForm {
}
