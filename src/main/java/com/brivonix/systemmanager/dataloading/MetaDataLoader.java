package com.brivonix.systemmanager.dataloading;

public class MetaDataLoader {
}
