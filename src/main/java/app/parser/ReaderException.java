package app.parser;

import java.io.IOException;

/**
 * An I/O error that carries a message describing the problem.
 */
@SuppressWarnings("serial")
public final class ReaderException extends IOException {

    /**
     * Creates a ReaderException instance.
     * @param message the reason
     */
    public ReaderException(String message) {
        // Only a message is kept; no cause is attached to this exception.
        super(message);
    }
}
