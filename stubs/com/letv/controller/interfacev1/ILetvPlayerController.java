/* Stand-in for the LeCloud (LeTV) player SDK (com.letv / com.lecloud), which no registry serves. The player controller and its two parts. */
package com.letv.controller.interfacev1;

public interface ILetvPlayerController {
    ISplayerController getIsPlayerController();

    IPlayerRequestController getRequestController();
}
