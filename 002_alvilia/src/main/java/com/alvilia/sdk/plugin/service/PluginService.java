/*
 * Declares no members of its own, so all behaviour comes from BaseService.
 */
package com.alvilia.sdk.plugin.service;

import com.alvilia.sdk.plugin.BaseService;

public class PluginService extends BaseService {

}
