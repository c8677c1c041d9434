// Stand-in server (stubs/server): the endpoints of rewards, scratch cards, spin wheel, Bachat card, treasure bids, affiliate stores.
package stubserver;

final class RewardEndpoints {

    private RewardEndpoints() {
    }

    static void register(StubServer server) {
    }
}
