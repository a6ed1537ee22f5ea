package com.ads.forms;

public class LoginForm {

}
