// Part of the backend stand-in (stub server) used by the test suite.
package stubserver;

final class NoteApi {
    static void register() {}
}
