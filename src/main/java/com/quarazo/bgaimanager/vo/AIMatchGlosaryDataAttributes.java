package com.quarazo.bgaimanager.vo;

public class AIMatchGlosaryDataAttributes {
}
