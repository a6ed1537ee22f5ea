package com.ads.util.filemanager;

public class FileManagerForm {

}
