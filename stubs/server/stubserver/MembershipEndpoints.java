// Stand-in server (stubs/server): the endpoints of service plans, membership, business zone, level reports, IDs, packages.
package stubserver;

final class MembershipEndpoints {

    private MembershipEndpoints() {
    }

    static void register(StubServer server) {
    }
}
