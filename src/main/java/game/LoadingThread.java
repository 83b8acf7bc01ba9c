package game;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the best score to the score server named by the JAD attribute Score-URL and reads back
 * the global table, one score a line, best first. The overlay is loaded either way: with the
 * table, or with a line that says the server could not be reached.
 */
final class LoadingThread extends Thread {
    private final GameCanvas canvas;

    LoadingThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        Overlay overlay = new Overlay(this.canvas.resources);
        this.canvas.overlay = overlay;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(this.canvas.midlet.getAppProperty("Score-URL"));
            connection.setRequestMethod(HttpConnection.POST);
            OutputStream out = connection.openOutputStream();
            out.write(String.valueOf(this.canvas.midlet.highScores[0]).getBytes());
            out.close();
            InputStream in = connection.openInputStream();
            StringBuffer line = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    overlay.lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Tarmoq: ").append(e).toString());
            overlay.lines.removeAllElements();
            overlay.lines.addElement("Tarmoqqa ulanib bo'lmadi");
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
        overlay.loaded = true;
    }
}
