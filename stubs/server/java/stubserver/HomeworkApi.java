// Part of the backend stand-in (stub server) used by the test suite.
package stubserver;

final class HomeworkApi {
    static void register() {}
}
