package com.brivonix.codesetmanager.forms;

public class CodeMappingCategoryForm {
}
