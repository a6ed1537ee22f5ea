package com.brivonix.referencedataset.dto;

public class PublishEnvironment {
}
