package com.quarazo.mindmap.form;

public class MindMapForm {
}
