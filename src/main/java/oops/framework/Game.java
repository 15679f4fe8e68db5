package oops.framework;

/**
 * What a screen sees of the game that runs it.
 */
public interface Game {
    Input getInput();

    Screen getStartScreen();
}
