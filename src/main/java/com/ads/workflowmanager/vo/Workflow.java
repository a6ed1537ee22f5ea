package com.ads.workflowmanager.vo;

public class Workflow {
}
