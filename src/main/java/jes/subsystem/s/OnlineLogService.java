package jes.subsystem.s;

import org.springframework.stereotype.Service;

/**
 * The platform's online log; the download controller holds it, and calls nothing on it yet.
 */
@Service
public class OnlineLogService {
}
