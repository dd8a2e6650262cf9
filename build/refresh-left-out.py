#!/usr/bin/env python3
"""Rewrites build/left-out.txt as the files of src/main/java that do not compile yet.

Starts from every file in the build (or, with --keep, from the current list), compiles with Maven,
puts each file that has an error on the list, and repeats until the build compiles. Run it after
mending files, to bring in what now compiles; the list only shrinks as the code is mended.
"""
import os, re, subprocess, sys

LIST = 'build/left-out.txt'
HEADER = ('# Files of src/main/java still left out of the build (they do not compile yet).\n'
          '# Made by build/refresh-left-out.py; the README says why files stay out at the end.\n')
ERR = re.compile(r'^\[ERROR\] (?:file://)?\S*?/target/app-src/([^:\s]+\.(?:kt|java))[:\[]')

def read_list():
    if not os.path.exists(LIST): return set()
    return {l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')}

def write_list(files):
    with open(LIST, 'w') as f:
        f.write(HEADER + ''.join(p + '\n' for p in sorted(files)))

def main():
    left = read_list() if '--keep' in sys.argv else set()
    for round_ in range(1, 60):
        write_list(left)
        out = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True).stdout
        bad = {m.group(1) for line in out.splitlines() if (m := ERR.match(line))}
        print(f'round {round_}: {len(left)} left out, {len(bad)} more with errors', flush=True)
        if not bad:
            if 'BUILD FAILURE' in out or '[ERROR]' in out:
                print(out[-3000:]); sys.exit(1)
            return
        left |= bad

if __name__ == '__main__':
    main()
