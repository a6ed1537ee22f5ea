package com.cs.cmm.admin.systables.form;

public class EnvironmentForm {
}
