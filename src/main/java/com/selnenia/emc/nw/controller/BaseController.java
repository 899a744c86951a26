package com.selnenia.emc.nw.controller;

/**
 * Common base of the REST controllers.
 */
public abstract class BaseController {
}
