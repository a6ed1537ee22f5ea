package com.brivonix.codesetmanager.forms;

public class CodesetMapForm {
}
