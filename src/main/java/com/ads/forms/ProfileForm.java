package com.ads.forms;

public class ProfileForm {

}
