// Stand-in server (stubs/server): the endpoints of sign up, OTP login, forgot password and PIN, agent login and sign-up, profile, KYC.
package stubserver;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
    }
}
