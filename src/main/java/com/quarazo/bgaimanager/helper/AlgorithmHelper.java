package com.quarazo.bgaimanager.helper;

public class AlgorithmHelper {
}
