// Stand-in server (stubs/server): the endpoints of reports and histories.
package stubserver;

final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(StubServer server) {
    }
}
