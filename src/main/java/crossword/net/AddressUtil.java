package crossword.net;

/**
 * Tells a literal IP address from a host name.
 */
public class AddressUtil {

    /**
     * True for a dotted IPv4 address (four decimal parts up to 255) or an IPv6 address (eight
     * groups of up to four hex digits, one "::" standing for the missing ones, and an IPv4 address
     * allowed as the last two groups).
     */
    public static boolean isIpAddress(String host) {
        return isIpv4(host) || isIpv6(host);
    }

    private static boolean isIpv4(String host) {
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) return false;
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)
                    || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIpv6(String host) {
        int gap = host.indexOf("::");
        if (gap != host.lastIndexOf("::") || !host.contains(":")) return false;
        String head = gap < 0 ? host : host.substring(0, gap);
        String tail = gap < 0 ? "" : host.substring(gap + 2);
        int groups = 0;
        for (String side : new String[]{head, tail}) {
            if (side.isEmpty()) continue;
            String[] parts = side.split(":", -1);
            for (int i = 0; i < parts.length; i++) {
                boolean last = side == (tail.isEmpty() ? head : tail) && i == parts.length - 1;
                if (last && parts[i].contains(".")) {
                    if (!isIpv4(parts[i])) return false;
                    groups += 2;
                } else if (parts[i].matches("[0-9a-fA-F]{1,4}")) {
                    groups++;
                } else {
                    return false;
                }
            }
        }
        return gap < 0 ? groups == 8 : groups < 8;
    }
}
