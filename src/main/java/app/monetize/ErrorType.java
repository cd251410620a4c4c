package app.monetize;

/**
 * Outcome of a request; None is the only success value.
 */
public enum ErrorType {

    // There is no error, all good.
    None,

    // General connection error.
    Connection,

    // Another error.
    Other

}
