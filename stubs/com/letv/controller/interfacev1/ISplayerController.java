/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The playback controller. */
package com.letv.controller.interfacev1;

public interface ISplayerController {
}
