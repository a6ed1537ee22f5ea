package com.ads.util.filemanager;

/**
 * Model of FileManagerAction; the action reads its input from request parameters, so the model
 * has no properties.
 */
public class FileManagerForm {
}
