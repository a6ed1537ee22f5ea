package com.quarazo.sm.dataprofile.flatfiles;

public class UnAssessedDataProfileUtil {
}
