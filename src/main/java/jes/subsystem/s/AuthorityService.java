package jes.subsystem.s;

import org.springframework.stereotype.Service;

/**
 * The platform's authority service; the controllers hold it, and call nothing on it yet.
 */
@Service
public class AuthorityService {
}
