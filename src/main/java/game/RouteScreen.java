package game;

/**
 * The route (state 3): each new RouteScreen and each reset starts a new run.
 */
final class RouteScreen {
    GameCanvas canvas;

    RouteScreen(GameCanvas canvas) {
        this.canvas = canvas;
        reset();
    }

    final void reset() {
        this.canvas.gameData.reset();
    }
}
